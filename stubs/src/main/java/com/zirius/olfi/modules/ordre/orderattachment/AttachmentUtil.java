package com.zirius.olfi.modules.ordre.orderattachment;

public class AttachmentUtil {
}
