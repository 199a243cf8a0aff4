// Stand-in for the Swing signature pad component: the same pad as SigPlus.
package com.topaz.sigplus;

public class JSigPlus extends SigPlus {
}
