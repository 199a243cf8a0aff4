-- Rows the program needs to start: company (a-konto product AKONTO), department, admin seller
-- test/testpass (kasseprofil -1, system user),
-- payment types, order types, VAT codes, default customer and the cash deposit/withdrawal products.
INSERT INTO system_versjon (versjon2) VALUES (9000);
INSERT INTO firma (firmaid, navn, adresse1, postnrid, poststed, orgnr, telefon, foretagsregisteret, akontovareid)
  VALUES (1, 'Testbutikken AS', 'Storgata 1', '0155', 'OSLO', '999999999', '22000000', 1, 'AKONTO');
INSERT INTO avdeling (avdelingid, navn, mobil) VALUES ('1', 'Butikk', '22000000');
INSERT INTO lager (lagerid, navn) VALUES (1, 'Hovedlager');
INSERT INTO selger (selgerid, navn, brukernavn, passord, kasseprofil, avdelingid, lagerid, systembruker, gyldigfra, gyldigtil)
  VALUES ('1', 'Test Selger', 'test', '206c80413b9a96c1312cc346b7d2517b84463edd', '-1', '1', 1, 1, '2000-01-01', '2099-12-31');
INSERT INTO payment (paymentid, mediadescription, currsymbol, fixedfloatamount, sellingallowed, allowedforreturn, allowoverpayment) VALUES
  (1, 'Kontant', 'NOK', 1000, 1, 1, 1),
  (2, 'Kort', 'NOK', 0, 1, 1, 0),
  (20, 'Bankkort', 'NOK', 0, 1, 1, 0),
  (30, 'Kreditt', 'NOK', 0, 1, 1, 0),
  (40, 'Gavekort', 'NOK', 0, 1, 0, 0),
  (50, 'Tilgodelapp', 'NOK', 0, 1, 1, 1);
INSERT INTO ordretype (ordretypeid, navn, kasse) VALUES
  (204, 'Slettet', 0), (205, 'Kasse', 1), (206, 'Parkert', 1), (700, 'Ordre', 0), (900, 'Kreditt', 0), (901, 'Kontantsalg', 0);
INSERT INTO mvakode (mvakodeid, navn, mvaprosent) VALUES (0, 'Ingen mva', 0), (1, 'Høy sats', 25), (2, 'Middels sats', 15);
INSERT INTO kunde (kundeid, navn, postnrid, poststed) VALUES (10000, 'Kontantkunde', '0155', 'OSLO');
INSERT INTO varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent) VALUES
  ('KASSE-INNSKUDD', 'Innskudd kasse', 1, 'STK', 0, 0),
  ('KASSE-UTTAK', 'Uttak kasse', 1, 'STK', 0, 0),
  ('GAVEKORT', 'Gavekort', 1, 'STK', 0, 0),
  ('AKONTO', 'Akonto innbetaling', 1, 'STK', 0, 0);
