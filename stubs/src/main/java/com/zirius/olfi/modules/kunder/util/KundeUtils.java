package com.zirius.olfi.modules.kunder.util;

public class KundeUtils {
}
