package com.zirius.olfi.modules.varer.options;

public class InventorySettings {
}
