/*
 * Keeps any jpos.config.populatorFile given at launch, else sets a default, before the frame opens
 * the printer from it.
 */
package com.rallelia.bixolon;

public class PrintBarcodeSample
{
    public static void main(String[] args)
    {
        System.setProperty("jpos.config.populatorFile", System.getProperty("jpos.config.populatorFile", "C:\\Example\\POS\\ExampleKasseCore35\\src\\jpos.xml"));        
        PrintBarcodeFrame pbf = new PrintBarcodeFrame();
        pbf.setVisible(true);
    }
}
