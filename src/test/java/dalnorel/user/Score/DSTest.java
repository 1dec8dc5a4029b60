/*
 * Checks the DS scoring step on fixed records: a fully set worked record whose scores are known,
 * missing and unrecognized inputs that fall back to fixed scores with a flag in _WARN_, the reset
 * done by initialize(), and reading fields as text. Helpers set the worked record and assert its
 * scores so several tests can reuse them. Each test builds its DS either with the default
 * constructor or with one that shares a caller's DSFormats.
 */
package dalnorel.user.Score;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sas.ds.DSFormats;
import com.sas.ds.DSInterface;
import org.junit.jupiter.api.Test;

class DSTest
{
    /**
     * A _WARN_ with no flags is 32 blanks; flags sit in fixed columns, M in the first and U in the
     * second.
     */
    private static final String BLANK_WARN = " ".repeat(32);

    /** The worked record: P_TARGET1 0.5369561199548226, worked out by hand from the coefficients. */
    private static void setWorkedRecord(DS ds)
    {
        ds.AVG_CC_REVENUE = 14.733766667D;
        ds.AVG_PACK_SMS_REVENUE = 0.0D;
        ds.TOTAL_GROSS_REVENUE_M1 = 0.0D;
        ds.AVG_WOPACK_DATA_REVENUE = 165.04755D;
        ds.AVG_TOTALMF_REVENUE = 148.9938D;
        ds.B_CC_INV = 0.0D;
        ds.B_EXT_ELIGIBLE = 1.0D;
        ds.B_CROSS_PORT = 0.0D;
        ds.B_LAST_ACT_PORTIN = 0.0D;
        ds.B_MNP_ATTACK_L3M = 1.0D;
        ds.B_TARIFFDATA_3M = 0.0D;
        ds.G_INV_INC_AMT_AVG = 3.0D;
        ds.G_RPM_AMT = 5.0D;
        ds.G_TENURE = 2.0D;
        ds.G_WTP_ASIM_3M = 9.0D;
    }

    private static void assertWorkedRecordScores(DS ds)
    {
        assertEquals(0.5369561199548226D, ds.P_TARGET1, 1e-12);
        assertEquals(1.0D - 0.5369561199548226D, ds.P_TARGET0, 1e-12);
        assertEquals("1", ds.I_TARGET);
        assertEquals("1", ds.D_TARGET);
        assertEquals(BLANK_WARN, ds._WARN_);
    }

    /**
     * Every fallback case expects these same fixed scores and I_TARGET "0", whichever input caused
     * the fallback.
     */
    private static void assertFallback(DS ds)
    {
        assertEquals(0.0293D, ds.P_TARGET1, 1e-9);
        assertEquals(0.9707D, ds.P_TARGET0, 1e-9);
        assertEquals("0", ds.I_TARGET);
    }

    @Test
    void scoresCompleteRecords()
    {
        DS ds = new DS();
        setWorkedRecord(ds);
        ds.run();
        assertWorkedRecordScores(ds);

        // Every binary input at its "1" level and the first levels of the groups.
        ds.initialize();
        ds.AVG_CC_REVENUE = 0.0D;
        ds.AVG_PACK_SMS_REVENUE = 0.0D;
        ds.TOTAL_GROSS_REVENUE_M1 = 0.0D;
        ds.AVG_WOPACK_DATA_REVENUE = 0.0D;
        ds.AVG_TOTALMF_REVENUE = 0.0D;
        ds.B_CC_INV = 1.0D;
        ds.B_EXT_ELIGIBLE = 1.0D;
        ds.B_CROSS_PORT = 1.0D;
        ds.B_LAST_ACT_PORTIN = 1.0D;
        ds.B_MNP_ATTACK_L3M = 1.0D;
        ds.B_TARIFFDATA_3M = 1.0D;
        ds.G_INV_INC_AMT_AVG = 1.0D;
        ds.G_RPM_AMT = 2.0D;
        ds.G_TENURE = 1.0D;
        ds.G_WTP_ASIM_3M = 3.0D;
        ds.run();
        // These inputs give a much lower P_TARGET1, about 0.066, and the decision flips to "0",
        // while _WARN_ stays blank because every input is set and recognized.
        assertEquals(0.06625951002646495D, ds.P_TARGET1, 1e-12);
        assertEquals("0", ds.I_TARGET);
        assertEquals("0", ds.D_TARGET);
        assertEquals(BLANK_WARN, ds._WARN_);
    }

    @Test
    void missingInputFallsBackToPriorsWithM()
    {
        DS ds = new DS();
        setWorkedRecord(ds);
        // One missing input is enough for the fallback; the other fourteen inputs keep their
        // worked values.
        ds.G_TENURE = Double.NaN;
        ds.run();
        assertFallback(ds);
        // M lands in the first column, followed by 31 blanks.
        assertEquals("M" + " ".repeat(31), ds._WARN_);
    }

    @Test
    void unrecognizedLevelFallsBackWithU()
    {
        // 1.5 formats as "1.5", which is no level of a binary input.
        DS ds = new DS();
        setWorkedRecord(ds);
        ds.B_CC_INV = 1.5D;
        ds.run();
        assertFallback(ds);
        assertEquals(" U" + " ".repeat(30), ds._WARN_);

        // "10" compares below "4" as text, falls into the lower range and matches no level there.
        ds = new DS();
        setWorkedRecord(ds);
        ds.G_INV_INC_AMT_AVG = 10.0D;
        ds.run();
        assertFallback(ds);
        assertEquals(" U" + " ".repeat(30), ds._WARN_);
    }

    @Test
    void initializeResetsForTheNextRecord()
    {
        DS ds = new DS();
        setWorkedRecord(ds);
        ds.B_CC_INV = Double.NaN;
        ds.G_RPM_AMT = 7.0D;
        ds.run();
        // A missing B_CC_INV and a G_RPM_AMT of 7 in one record expect both flags at once, M then
        // U.
        assertEquals("MU", ds._WARN_.substring(0, 2));

        ds.initialize();
        // initialize() blanks _WARN_ and sets the inputs back to missing, so nothing from the
        // flagged record carries over to the next one.
        assertEquals(BLANK_WARN, ds._WARN_);
        assertTrue(Double.isNaN(ds.AVG_CC_REVENUE));
        assertTrue(Double.isNaN(ds.G_WTP_ASIM_3M));
        setWorkedRecord(ds);
        ds.run();
        assertWorkedRecordScores(ds);
    }

    @Test
    void readsFieldsAsFormattedText()
    {
        DS ds = new DS();
        // A new DS holds missing inputs, which format as a single dot.
        assertEquals(".", ds.getFormattedValue("G_TENURE"));
        setWorkedRecord(ds);
        ds.run();
        // BEST12. on 0.5369561199548226 keeps ten decimals within twelve characters, giving
        // 0.5369561200, and dropping the trailing zeros gives 0.53695612.
        assertEquals("0.53695612", ds.getFormattedValue("P_TARGET1"));
        assertEquals("2", ds.getFormattedValue("G_TENURE"));
        assertEquals("1", ds.getFormattedValue("I_TARGET"));
        // An unknown field name yields null rather than an exception.
        assertNull(ds.getFormattedValue("NO_SUCH_FIELD"));
    }

    @Test
    void scoresOnCallersFormatLibraryThroughDSInterface()
    {
        // Both steps share one format library passed in by the caller, and both are run only
        // through DSInterface.
        DSFormats lib = new DSFormats();
        DS worked = new DS(lib);
        DS other = new DS(lib);
        setWorkedRecord(worked);
        setWorkedRecord(other);
        other.AVG_CC_REVENUE = 0.0D;
        for(DSInterface step : new DSInterface[] {worked, other}) {
            step.run();
        }
        assertWorkedRecordScores(worked);
        assertEquals("0.53695612", ((DSInterface)worked).getFormattedValue("P_TARGET1"));
        // The same record with AVG_CC_REVENUE 0: its ln 2 term drops out of the linear predictor.
        assertEquals(0.15965603050731142D, other.P_TARGET1, 1e-12);
        // AVG_CC_REVENUE 0 is a set value, not a missing one, so no flag is raised.
        assertEquals(BLANK_WARN, other._WARN_);
    }
}
