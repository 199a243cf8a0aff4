package com.zirius.olfi.modules.varer.picture;

public class MerchandiseImageUtil {
}
