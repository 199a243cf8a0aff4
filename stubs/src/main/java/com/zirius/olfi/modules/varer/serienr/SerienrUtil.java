package com.zirius.olfi.modules.varer.serienr;

public class SerienrUtil {
}
