package com.zirius.olfi.modules.lager;

public class LagerStatusPanel {
}
