package com.zirius.olfi.modules.user.utils;

public class UserUtil {
}
