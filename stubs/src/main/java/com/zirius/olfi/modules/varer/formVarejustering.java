package com.zirius.olfi.modules.varer;

public class formVarejustering {
}
