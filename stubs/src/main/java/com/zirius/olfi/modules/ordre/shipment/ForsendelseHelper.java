package com.zirius.olfi.modules.ordre.shipment;

public class ForsendelseHelper {
}
