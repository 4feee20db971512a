package com.lanretro.sepm.webservice.admin.license.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class representing request to retrieve license summary information
 */
@XmlRootElement(name = "getLicenseSummaryInfo",
        namespace = "http://license.admin.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLicenseSummaryInfo",
        namespace = "http://license.admin.webservice.sepm.lanretro.com/")
public class GetLicenseSummaryInfo {
}
