package com.zirius.olfi.tool;

public class RecordNameUtil {
}
