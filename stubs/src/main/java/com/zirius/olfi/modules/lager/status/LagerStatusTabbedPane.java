package com.zirius.olfi.modules.lager.status;

public class LagerStatusTabbedPane {
}
