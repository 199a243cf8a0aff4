// Stand-in for the card terminal SDK's CommunicationError event; this stand-in terminal raises none.
package com.verifone.vim.api.events;

public interface CommunicationErrorEvent {
}
