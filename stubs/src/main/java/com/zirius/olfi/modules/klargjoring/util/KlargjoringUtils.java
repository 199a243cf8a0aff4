package com.zirius.olfi.modules.klargjoring.util;

public class KlargjoringUtils {
}
