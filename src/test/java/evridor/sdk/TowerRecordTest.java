/*
 * Round-trips a CDMA tower through getData and setData and compares its key and fields. It also
 * checks the key text that a GSM tower builds from its four numbers.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Cell tower records of the location cache: what is stored reads back, and records are found
 * under their key.
 */
public class TowerRecordTest {

    @Test
    public void cdmaRecordReadsBackFromStoredBytes() {
        CdmaTile tower = new CdmaTile();
        tower.setSystemId(4139);
        tower.setNetworkId(55);
        tower.setBaseStationId(5777);
        tower.setLatitude(33.12);
        tower.setLongitude(-117.25);
        tower.setFixType(1500);

        CdmaTile read = new CdmaTile();
        // This record is filled only from the first one's bytes. The coordinates are compared with
        // zero tolerance, so the byte form must keep them exactly.
        read.setData(tower.getData());

        assertEquals(tower.getDescription(), read.getDescription());
        assertEquals(33.12, read.getLatitude(), 0.0);
        assertEquals(-117.25, read.getLongitude(), 0.0);
        assertEquals(1500, read.getFixType());
    }

    @Test
    public void gsmKeyJoinsMncBeforeMcc() {
        GsmTile tower = new GsmTile();
        tower.setMcc(310);
        tower.setMnc(1);
        tower.setLac(5);
        tower.setCellId(7);

        // Joining MNC 1, MCC 310, LAC 5 and cell id 7 in that order gives 131057 after the GSM:
        // prefix.
        assertEquals("GSM:131057", tower.getDescription());
    }
}
