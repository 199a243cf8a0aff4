// Stand-in for the framework's ZI_TAS document (cash settlement transactions), JAXB-bound.
package com.zirius.nixdorf.imp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ZI_TAS")
@XmlAccessorType(XmlAccessType.FIELD)
public class ZITAS {
    private List<Transaction> Transaction = new ArrayList<Transaction>();

    public List<Transaction> getTransaction() { return Transaction; }
}
