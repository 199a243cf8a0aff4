package com.zirius.olfi.modules.individ.ui;

public class ServiceWelcomePanel {
}
