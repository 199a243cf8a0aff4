// Stand-in for the card terminal SDK's AccountSearch event; this stand-in terminal raises none.
package com.verifone.vim.api.events;

public interface AccountSearchEvent {
}
