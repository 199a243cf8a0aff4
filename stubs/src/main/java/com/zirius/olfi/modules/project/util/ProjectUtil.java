package com.zirius.olfi.modules.project.util;

public class ProjectUtil {
}
