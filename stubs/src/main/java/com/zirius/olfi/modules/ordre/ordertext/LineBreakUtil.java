package com.zirius.olfi.modules.ordre.ordertext;

public class LineBreakUtil {
}
