package com.zirius.olfi.modules.kunder;

public class formKunde {
}
