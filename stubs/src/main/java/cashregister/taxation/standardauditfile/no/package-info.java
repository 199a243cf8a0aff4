// Stand-in for the SAF-T Cash Register (Norway) schema binding: elements are qualified in its namespace.
@XmlSchema(namespace = "urn:StandardAuditFile-Taxation-CashRegister:NO", elementFormDefault = XmlNsForm.QUALIFIED)
package cashregister.taxation.standardauditfile.no;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
