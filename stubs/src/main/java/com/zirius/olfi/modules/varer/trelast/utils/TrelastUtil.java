package com.zirius.olfi.modules.varer.trelast.utils;

public class TrelastUtil {
}
