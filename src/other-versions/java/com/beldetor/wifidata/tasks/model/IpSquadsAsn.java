/*
 * Immutable pair of an autonomous-system number and its organization name, read from the JSON keys
 * asn and asn_org. Both must be non-null, and IpSquadsResponse holds it as its nested asn value.
 */
package com.beldetor.wifidata.tasks.model;

import json.JsonField;
import json.JsonModel;

import runtime.NullChecks;

@JsonModel(generateAdapter = true)
public final class IpSquadsAsn {

    public final String autonomousSystemNumber;
    public final String organizationName;

    public IpSquadsAsn(
            @JsonField(name = "asn") String autonomousSystemNumber,
            @JsonField(name = "asn_org") String organizationName) {
        NullChecks.checkParameter(autonomousSystemNumber, "autonomousSystemNumber");
        NullChecks.checkParameter(organizationName, "organizationName");
        this.autonomousSystemNumber = autonomousSystemNumber;
        this.organizationName = organizationName;
    }
}
