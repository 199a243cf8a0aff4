// Stand-in for the card terminal SDK's Maintenance event; this stand-in terminal raises none.
package com.verifone.vim.api.events;

public interface MaintenanceEvent {
}
