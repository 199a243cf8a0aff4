package com.zirius.enhet;

public class EnhetUtil {
}
