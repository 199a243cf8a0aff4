package com.zirius.olfi.modules.leverandor;

public class leverandorUtil {
}
