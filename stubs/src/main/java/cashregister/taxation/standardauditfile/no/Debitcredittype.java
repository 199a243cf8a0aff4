// Stand-in for the SAF-T debit/credit indicator type.
package cashregister.taxation.standardauditfile.no;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum Debitcredittype {
    /**
     * The generated enum also has value() and fromValue(String); this one has only the two
     * constants.
     */
    C, D
}
