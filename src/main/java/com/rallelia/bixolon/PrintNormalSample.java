/*
 * Sets the JavaPOS populator file unless one was given at launch, then creates and shows a
 * PrintNormalFrame.
 */
package com.rallelia.bixolon;

public class PrintNormalSample
{
    public static void main(String[] args)
    {
        System.setProperty("jpos.config.populatorFile", System.getProperty("jpos.config.populatorFile", "C:\\Example\\POS\\ExampleKasseCore35\\src\\jpos.xml"));
        PrintNormalFrame pnf = new PrintNormalFrame();
        pnf.setVisible(true);
    }
}
