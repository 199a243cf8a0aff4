// Stand-in for the ERP framework's search condition type (the code only builds empty lists of it).
package com.zirius.dataObjects.utils;

public class whereStatement {
}
