-- Tables and columns the point-of-sale code and its data objects use (MySQL dialect, no foreign keys).
CREATE TABLE anleggsregister (anleggsregisterid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255),
  avdelingnavn VARCHAR(255), notat TEXT, anskaffelsesdato DATETIME, passiv TINYINT(1) DEFAULT 0,
  avdelingsnavn VARCHAR(255));
CREATE TABLE avdeling (avdelingid VARCHAR(50) PRIMARY KEY, navn VARCHAR(255), mobil VARCHAR(255),
  passiv TINYINT(1) DEFAULT 0);
CREATE TABLE betalingsbet (betalingsbetid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE dimensjon1 (dimensjon1id VARCHAR(50) PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE dimensjon2 (dimensjon2id VARCHAR(50) PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE ean (eanid VARCHAR(50) PRIMARY KEY, vareid VARCHAR(255));
CREATE TABLE enhet (enhetid VARCHAR(50) PRIMARY KEY, enhetnavn VARCHAR(255));
CREATE TABLE fastpris (fastprisid INT PRIMARY KEY, vareid VARCHAR(255), aktiv TINYINT(1) DEFAULT 0,
  fra_dato DATETIME, til_dato DATETIME, fastprisavtaleid INT DEFAULT 0, pris DECIMAL(19,4) DEFAULT 0);
CREATE TABLE firma (firmaid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255), adresse1 VARCHAR(255),
  postnrid VARCHAR(255), poststed VARCHAR(255), orgnr VARCHAR(255), telefon VARCHAR(255),
  foretagsregisteret TINYINT(1) DEFAULT 0, akontovareid VARCHAR(255), delfakturavareid VARCHAR(255),
  bruklinjerabatt TINYINT(1) DEFAULT 0, fastprisavtaler TINYINT(1) DEFAULT 0);
CREATE TABLE firmakonto (firmakontoid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE hode (hodeid INT AUTO_INCREMENT PRIMARY KEY, ordrenr INT DEFAULT 0, fakturanr INT DEFAULT 0,
  ordretypeid INT DEFAULT 0, kundeid INT DEFAULT 0, navn VARCHAR(255), adresse1 VARCHAR(255),
  adresse2 VARCHAR(255), adresse3 VARCHAR(255), postnrid VARCHAR(255), poststed VARCHAR(255),
  land VARCHAR(255), land_kode VARCHAR(255), edilokasjon VARCHAR(255), levertnavn VARCHAR(255),
  levertadresse1 VARCHAR(255), levertadresse2 VARCHAR(255), levertadresse3 VARCHAR(255),
  levertpostnrid VARCHAR(255), levertpoststed VARCHAR(255), kundensref VARCHAR(255), vaaresref VARCHAR(255),
  annenref1 VARCHAR(255), ponumber VARCHAR(255), mobil VARCHAR(255), telefon VARCHAR(255),
  epost VARCHAR(255), selgerid VARCHAR(255), selgernavn VARCHAR(255), opprettetav VARCHAR(255),
  endretav VARCHAR(255), bestiltavid INT DEFAULT 0, avdelingid VARCHAR(255), lagerid INT DEFAULT 0,
  prosjektid VARCHAR(255), prosjektnavn VARCHAR(255), prosjektordre TINYINT(1) DEFAULT 0,
  individid VARCHAR(255), dimensjon1id VARCHAR(255), dimensjon2id VARCHAR(255), prisavtaleid INT DEFAULT 0,
  fastprisavtaleid INT DEFAULT 0, betalingsbetid INT DEFAULT 0, betalingsmateid INT DEFAULT 0,
  fakturabelop DECIMAL(19,4) DEFAULT 0, belopeks DECIMAL(19,4) DEFAULT 0, mvabelop DECIMAL(19,4) DEFAULT 0,
  fastpris DECIMAL(19,4) DEFAULT 0, fastprisstatus TINYINT(1) DEFAULT 0, linjerabatt DECIMAL(19,4) DEFAULT 0,
  rabattprosent DECIMAL(19,4) DEFAULT 0, vfaktor DECIMAL(19,4) DEFAULT 0, internkunde TINYINT(1) DEFAULT 0,
  samlefaktura TINYINT(1) DEFAULT 0, kontantfaktura TINYINT(1) DEFAULT 0, dellevering TINYINT(1) DEFAULT 0,
  bruk_fakturagebyr TINYINT(1) DEFAULT 0, stopprint TINYINT(1) DEFAULT 0, motpostregnskap VARCHAR(255),
  workstationid VARCHAR(255), sessionid VARCHAR(255), lock_id VARCHAR(255), ordredato DATETIME,
  fakturadato DATETIME, forfallsdato DATETIME, faktura_timestamp DATETIME, opprettetdato DATETIME,
  endretdato DATETIME, sluttdato DATETIME);
CREATE TABLE idbroker (navn VARCHAR(50) PRIMARY KEY, id INT DEFAULT 0);
CREATE TABLE kontaktpers (kontaktpersid INT AUTO_INCREMENT PRIMARY KEY, kundeid INT DEFAULT 0,
  navn VARCHAR(255), mobilnr VARCHAR(255), email VARCHAR(255), telefon VARCHAR(255),
  standard TINYINT(1) DEFAULT 0);
CREATE TABLE kontokode (kontokodeid INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE kunde (kundeid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255), adresse1 VARCHAR(255),
  adresse2 VARCHAR(255), adresse3 VARCHAR(255), postnrid VARCHAR(255), poststed VARCHAR(255),
  padresse1 VARCHAR(255), padresse2 VARCHAR(255), padresse3 VARCHAR(255), ppostnrid VARCHAR(255),
  ppoststed VARCHAR(255), land VARCHAR(255), land_kode VARCHAR(255), edilokasjon VARCHAR(255),
  orgnr VARCHAR(255), telefon VARCHAR(255), telefax VARCHAR(255), mobil VARCHAR(255), email VARCHAR(255),
  webadresse VARCHAR(255), eannr VARCHAR(255), betalingsbetid INT DEFAULT 0, leveringsbetid INT DEFAULT 0,
  prisavtaleid INT DEFAULT 0, fastprisavtaleid INT DEFAULT 0, kundegruppe1id INT DEFAULT 0,
  kjedenr INT DEFAULT 0, hovedkontor TINYINT(1) DEFAULT 0, fakturagebyr TINYINT(1) DEFAULT 0,
  samlefaktura TINYINT(1) DEFAULT 0, linjerabatt DECIMAL(19,4) DEFAULT 0,
  fakturarabatt DECIMAL(19,4) DEFAULT 0, kredittsjekk TINYINT(1) DEFAULT 0,
  kredittbelop DECIMAL(19,4) DEFAULT 0, saldo DECIMAL(19,4) DEFAULT 0, selgerid VARCHAR(255),
  selgernavn VARCHAR(255), notater TEXT);
CREATE TABLE kundegruppe1 (kundegruppe1id INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE lager (lagerid INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE leverandor (leverandorid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255),
  valutaid VARCHAR(255));
CREATE TABLE leveringsadr (leveringsadrid INT AUTO_INCREMENT PRIMARY KEY, kundeid INT DEFAULT 0,
  navn VARCHAR(255), adresse1 VARCHAR(255), adresse2 VARCHAR(255), adresse3 VARCHAR(255),
  postnrid VARCHAR(255), poststed VARCHAR(255), standard TINYINT(1) DEFAULT 0);
CREATE TABLE leveringsbet (leveringsbetid INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE linje (linjeid INT AUTO_INCREMENT PRIMARY KEY, hodeid INT DEFAULT 0, linjenr INT DEFAULT 0,
  vareid VARCHAR(255), varenavn VARCHAR(255), enhet VARCHAR(255), antall DECIMAL(19,4) DEFAULT 0,
  antallbestilt DECIMAL(19,4) DEFAULT 0, antalllevert DECIMAL(19,4) DEFAULT 0,
  antallrest DECIMAL(19,4) DEFAULT 0, antall_1 DECIMAL(19,4) DEFAULT 0, antall_2 DECIMAL(19,4) DEFAULT 0,
  antall_3 DECIMAL(19,4) DEFAULT 0, enhetspris DECIMAL(19,4) DEFAULT 0,
  salgsenhetspris DECIMAL(19,4) DEFAULT 0, venhetspris DECIMAL(19,4) DEFAULT 0,
  strukturenhetspris DECIMAL(19,4) DEFAULT 0, kostpris DECIMAL(19,4) DEFAULT 0,
  laastkostpris TINYINT(1) DEFAULT 0, rabattprosent DECIMAL(19,4) DEFAULT 0,
  rabattkr DECIMAL(19,4) DEFAULT 0, fakturarabattprosent DECIMAL(19,4) DEFAULT 0,
  fakturarabattkr DECIMAL(19,4) DEFAULT 0, mvakodeid INT DEFAULT 0, mvaprosent DECIMAL(19,4) DEFAULT 0,
  belop DECIMAL(19,4) DEFAULT 0, belopeksrabatt DECIMAL(19,4) DEFAULT 0, belopmva DECIMAL(19,4) DEFAULT 0,
  belopinkmva DECIMAL(19,4) DEFAULT 0, enhetsfaktor DECIMAL(19,4) DEFAULT 0,
  valutafaktor DECIMAL(19,4) DEFAULT 0, paaslagprosent DECIMAL(19,4) DEFAULT 0, behandling INT DEFAULT 0,
  synlig TINYINT(1) DEFAULT 0, gruppeid INT DEFAULT 0, strukturid INT DEFAULT 0,
  strukturtypeid INT DEFAULT 0, lagerid INT DEFAULT 0, lagerstyring TINYINT(1) DEFAULT 0,
  leverandorid INT DEFAULT 0, avdelingid VARCHAR(255), dimensjon1id VARCHAR(255), dimensjon2id VARCHAR(255),
  prosjektid VARCHAR(255), anleggsregisterid INT DEFAULT 0, individid VARCHAR(255),
  aktivitetid INT DEFAULT 0, avsnittid INT DEFAULT 0, avgiftkode VARCHAR(255), fremmedref1 VARCHAR(255),
  fremmedref2 VARCHAR(255), hoyde DECIMAL(19,4) DEFAULT 0, bredde DECIMAL(19,4) DEFAULT 0,
  selgerid VARCHAR(255), pakkenr VARCHAR(255), levdatoonsket DATETIME, leveringsdato DATETIME,
  leveringsdatobekr DATETIME);
CREATE TABLE lokasjon (lokasjonid INT AUTO_INCREMENT PRIMARY KEY, lagerid INT DEFAULT 0, navn VARCHAR(255));
CREATE TABLE melding (meldingid INT AUTO_INCREMENT PRIMARY KEY, hodeid INT DEFAULT 0, tekst TEXT,
  selgerid VARCHAR(255), internt TINYINT(1) DEFAULT 0, regdato DATETIME);
CREATE TABLE merke (merkeid INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE mvakode (mvakodeid INT PRIMARY KEY, navn VARCHAR(255), mvaprosent DECIMAL(19,4) DEFAULT 0);
CREATE TABLE ordretype (ordretypeid INT PRIMARY KEY, navn VARCHAR(255), kasse TINYINT(1) DEFAULT 0);
CREATE TABLE payment (paymentid INT AUTO_INCREMENT PRIMARY KEY, mediadescription VARCHAR(255),
  currsymbol VARCHAR(255), fixedfloatamount DECIMAL(19,4) DEFAULT 0, sellingallowed TINYINT(1) DEFAULT 0,
  allowedforreturn TINYINT(1) DEFAULT 0, allowoverpayment TINYINT(1) DEFAULT 0, printerdevice VARCHAR(255));
CREATE TABLE paymenttrans (paymenttransid INT AUTO_INCREMENT PRIMARY KEY, hodeid INT DEFAULT 0,
  paymentid INT DEFAULT 0, quantity DECIMAL(19,4) DEFAULT 0, paid DECIMAL(19,4) DEFAULT 0,
  paidforeigncurr DECIMAL(19,4) DEFAULT 0, paidtotal DECIMAL(19,4) DEFAULT 0,
  returnamount DECIMAL(19,4) DEFAULT 0, description VARCHAR(255), accountnbr VARCHAR(255),
  cardnmbr VARCHAR(255), banknbr VARCHAR(255), chequenmbr VARCHAR(255), currencysymbol VARCHAR(255),
  mediamember INT DEFAULT 0, medianmbr INT DEFAULT 0, date_time DATETIME, avdelingid VARCHAR(255),
  selgerid VARCHAR(255), workstationid VARCHAR(255), sessionid VARCHAR(255), lock_id VARCHAR(255),
  updated TINYINT(1) DEFAULT 0);
CREATE TABLE prisavtale (prisavtaleid INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE prisavtalelinje (prisavtaleid INT, vareid VARCHAR(50), pris DECIMAL(19,4) DEFAULT 0,
  linjerabatt DECIMAL(19,4) DEFAULT 0, PRIMARY KEY (prisavtaleid, vareid));
CREATE TABLE prosjekt (prosjektid VARCHAR(50) PRIMARY KEY, navn VARCHAR(255), passiv TINYINT(1) DEFAULT 0);
CREATE TABLE rapporter (rapporterid VARCHAR(50) PRIMARY KEY, navn VARCHAR(255), xml TEXT, reportsql TEXT,
  fil LONGBLOB);
CREATE TABLE rep_category (node_id VARCHAR(50), category VARCHAR(255), PRIMARY KEY (node_id, category));
CREATE TABLE rep_node (node_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255), path TEXT, parentpath TEXT,
  type INT DEFAULT 0, created DATETIME, createdby VARCHAR(255), content LONGBLOB);
CREATE TABLE rep_props (node_id VARCHAR(255), prop_type_id VARCHAR(255), prop_desc MEDIUMTEXT,
  PRIMARY KEY (node_id, prop_type_id));
CREATE TABLE rep_relation (node_id VARCHAR(50), relid VARCHAR(50), reltype VARCHAR(50),
  PRIMARY KEY (node_id, relid, reltype));
CREATE TABLE reskontroposter (reskontroposterid INT PRIMARY KEY, reskontronr INT DEFAULT 0,
  reskontrotype INT DEFAULT 0, referansenr INT DEFAULT 0, bilagsnr INT DEFAULT 0, motpostnr INT DEFAULT 0,
  belop DECIMAL(19,4) DEFAULT 0, betalt TINYINT(1) DEFAULT 0, foring INT DEFAULT 0);
CREATE TABLE selger (selgerid VARCHAR(50) PRIMARY KEY, navn VARCHAR(255), brukernavn VARCHAR(255),
  passord VARCHAR(255), kasseprofil VARCHAR(255), avdelingid VARCHAR(255), lagerid INT DEFAULT 0,
  mobil VARCHAR(255), systembruker TINYINT(1) DEFAULT 0, kassesperret TINYINT(1) DEFAULT 0,
  gyldigfra DATETIME, gyldigtil DATETIME);
CREATE TABLE serienrhistorikk (serienrhistorikkid INT PRIMARY KEY, vareid VARCHAR(255), serienr VARCHAR(255));
CREATE TABLE sokegruppe1 (sokegruppe1id INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE sokegruppe2 (sokegruppe2id INT AUTO_INCREMENT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE stathode (stathodeid INT AUTO_INCREMENT PRIMARY KEY, hodeid INT DEFAULT 0,
  journalnr INT DEFAULT 0, ordrenr INT DEFAULT 0, fakturanr INT DEFAULT 0, ordretypeid INT DEFAULT 0,
  kundeid INT DEFAULT 0, navn VARCHAR(255), kundensref VARCHAR(255), vaaresref VARCHAR(255),
  selgerid VARCHAR(255), avdelingid VARCHAR(255), lagerid INT DEFAULT 0,
  fakturabelop DECIMAL(19,4) DEFAULT 0, belopeks DECIMAL(19,4) DEFAULT 0, mvabelop DECIMAL(19,4) DEFAULT 0,
  workstationid VARCHAR(255), sessionid VARCHAR(255), lock_id VARCHAR(255), fakturadato DATETIME,
  faktura_timestamp DATETIME, opprettetdato DATETIME, endretdato DATETIME);
CREATE TABLE statlinje (statlinjeid INT AUTO_INCREMENT PRIMARY KEY, stathodeid INT DEFAULT 0,
  journalnr INT DEFAULT 0, linjenr INT DEFAULT 0, vareid VARCHAR(255), varenavn VARCHAR(255),
  enhet VARCHAR(255), antall DECIMAL(19,4) DEFAULT 0, enhetspris DECIMAL(19,4) DEFAULT 0,
  kostpris DECIMAL(19,4) DEFAULT 0, rabattprosent DECIMAL(19,4) DEFAULT 0, mvakodeid INT DEFAULT 0,
  mvaprosent DECIMAL(19,4) DEFAULT 0, belop DECIMAL(19,4) DEFAULT 0, belopmva DECIMAL(19,4) DEFAULT 0,
  belopinkmva DECIMAL(19,4) DEFAULT 0, selgerid VARCHAR(255));
CREATE TABLE strukturvare (strukturvareid INT PRIMARY KEY, parentid VARCHAR(255), vareid VARCHAR(255),
  strukturtypeid INT DEFAULT 0, antall DECIMAL(19,4) DEFAULT 1, pris DECIMAL(19,4) DEFAULT 0);
CREATE TABLE system_versjon (versjon2 INT DEFAULT 0);
CREATE TABLE trelast_pakke (trelast_pakkeid INT AUTO_INCREMENT PRIMARY KEY, pakkenr VARCHAR(255),
  vareid VARCHAR(255), varenavn VARCHAR(255), lopemeter DECIMAL(19,4) DEFAULT 0,
  anleggsregisterid INT DEFAULT 0);
CREATE TABLE v_enhet (v_enhetid INT AUTO_INCREMENT PRIMARY KEY, vareid VARCHAR(255), enhetid VARCHAR(255),
  faktor DECIMAL(19,4) DEFAULT 0, gtin_nr VARCHAR(255), pak_klasse VARCHAR(255),
  standard TINYINT(1) DEFAULT 0);
CREATE TABLE varebevegelse (varebevegelseid INT PRIMARY KEY, vareid VARCHAR(255), hodeid INT DEFAULT 0,
  batch VARCHAR(255), fakturanr INT DEFAULT 0, regdato DATETIME, bruker VARCHAR(255),
  bevegtxtid INT DEFAULT 0);
CREATE TABLE varefifo (varefifoid INT AUTO_INCREMENT PRIMARY KEY, vareid VARCHAR(255), lagerid INT DEFAULT 0,
  linjeid INT DEFAULT 0, lokasjonid INT DEFAULT 0, hodeid INT DEFAULT 0, serienrid VARCHAR(255),
  antall DECIMAL(19,4) DEFAULT 0, innkjopstatus INT DEFAULT 0, status2 INT DEFAULT 0);
CREATE TABLE varegruppe (varegruppeid INT PRIMARY KEY, navn VARCHAR(255), parentid INT DEFAULT 0);
CREATE TABLE varejustering (varejusteringid INT AUTO_INCREMENT PRIMARY KEY, vareid VARCHAR(255),
  varenavn VARCHAR(255), lagerid INT DEFAULT 0, antall DECIMAL(19,4) DEFAULT 0,
  kostpris DECIMAL(19,4) DEFAULT 0, enhetsfaktor DECIMAL(19,4) DEFAULT 0, batchnr VARCHAR(255),
  bevegtxtid INT DEFAULT 0, bevegtxtnavn VARCHAR(255), oppdatert TINYINT(1) DEFAULT 0,
  skrevet TINYINT(1) DEFAULT 0, enhet VARCHAR(255), lokasjonid INT DEFAULT 0);
CREATE TABLE varekatalog (varekatalogid INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE varelev (varelevid INT AUTO_INCREMENT PRIMARY KEY, vareid VARCHAR(255),
  leverandorid INT DEFAULT 0, leverandornavn VARCHAR(255), valutaid VARCHAR(255),
  inntakskost DECIMAL(19,4) DEFAULT 0, levvarenr VARCHAR(255));
CREATE TABLE varer (vareid VARCHAR(50) PRIMARY KEY, varenavn VARCHAR(255), sokenavn VARCHAR(255),
  hyllenavn VARCHAR(255), notater TEXT, varegruppeid INT DEFAULT 0, varegruppenavn VARCHAR(255),
  varetypeid INT DEFAULT 0, varekatalogid INT DEFAULT 0, kontokodeid INT DEFAULT 0,
  leverandorid INT DEFAULT 0, lokasjonid INT DEFAULT 0, sokegruppe1navn VARCHAR(255),
  sokegruppe2navn VARCHAR(255), merkeid INT DEFAULT 0, sokegruppe1id INT DEFAULT 0, sokegruppe2id INT DEFAULT 0,
  enhetid VARCHAR(255), enhetsalg VARCHAR(255),
  enhetsstyring TINYINT(1) DEFAULT 0, kostpris DECIMAL(19,4) DEFAULT 0, salgspris DECIMAL(19,4) DEFAULT 0,
  salgsprisinkmva DECIMAL(19,4) DEFAULT 0, mvakodeid INT DEFAULT 0, mvaprosent DECIMAL(19,4) DEFAULT 0,
  laasfaktor TINYINT(1) DEFAULT 0, lagerstyring TINYINT(1) DEFAULT 0, rabattvare TINYINT(1) DEFAULT 0,
  prodvare TINYINT(1) DEFAULT 0, passivkode TINYINT(1) DEFAULT 0, variantvare TINYINT(1) DEFAULT 0,
  variantdim1id INT DEFAULT 0, variantdim2id INT DEFAULT 0, opprettetav VARCHAR(255),
  strukturvare TINYINT(1) DEFAULT 0, variantid INT DEFAULT 0, parentid VARCHAR(255),
  serienr TINYINT(1) DEFAULT 0, batchnr TINYINT(1) DEFAULT 0, nobbnr VARCHAR(255));
CREATE TABLE varetype (varetypeid INT PRIMARY KEY, navn VARCHAR(255));
CREATE TABLE variant (id INT PRIMARY KEY);
CREATE TABLE variantdimensjon (id INT PRIMARY KEY, variantid INT DEFAULT 0, navn VARCHAR(255),
  dimensjontype INT DEFAULT 0, sort INT DEFAULT 0);
CREATE TABLE ziriuslog (logid INT AUTO_INCREMENT PRIMARY KEY, type VARCHAR(255), code VARCHAR(255),
  targettable VARCHAR(255), targetid VARCHAR(255), message TEXT, userid VARCHAR(255), username VARCHAR(255),
  datetime DATETIME, refid VARCHAR(255));
