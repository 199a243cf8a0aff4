package com.zirius.olfi.modules.ordre;

public class OrderLockerUtil {
}
