// Stand-in for the card terminal SDK's timeout reason; this stand-in terminal never times out.
package com.verifone.vim.api.common;

public interface TimeoutReason {
}
