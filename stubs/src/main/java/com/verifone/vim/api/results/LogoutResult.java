// Stand-in for the card terminal SDK's logout result.
package com.verifone.vim.api.results;

public class LogoutResult {
}
