package com.zirius.olfi.modules.firma;

public class AvdelingUtils {
}
