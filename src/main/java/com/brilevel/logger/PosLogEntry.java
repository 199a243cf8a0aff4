/*
 * Pairs a stored log record with its attachment nodes; both are held in final fields exactly as
 * given, with no accessors here.
 */
package com.brilevel.logger;

import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.dataObjects.ziriuslogObject;

import java.util.List;

/**
 * A saved log entry together with the CMS nodes holding its attachments.
 */
public class PosLogEntry {

    private final ziriuslogObject log;
    private final List<rep_nodeObject> attachments;

    public PosLogEntry(ziriuslogObject log, List<rep_nodeObject> attachments) {
        this.log = log;
        this.attachments = attachments;
    }
}
