package com.zirius.olfi.modules.varer.groupchooser;

public class MerchandiseGroupTreeWrapper {
}
