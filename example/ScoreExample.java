/*
 * Scores two records on one reused DS object. The public input fields are filled in, run()
 * computes P_TARGET1, P_TARGET0, I_TARGET and _WARN_ from them, and print() writes the results.
 * Between records, initialize() clears the fields, so the second record is scored only on what is
 * set after that call.
 */
import dalnorel.user.Score.DS;

/**
 * Scores a complete record, then a record with one input missing.
 */
public class ScoreExample
{
    public static void main(String[] args)
    {
        DS ds = new DS();
        ds.SEGMENT = "A";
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
        // run() reads only the fields as they stand here; the same inputs in DSTest's worked
        // record expect P_TARGET1 of about 0.537.
        ds.run();
        print(ds);

        // Every input is missing again after initialize(); this record leaves AVG_CC_REVENUE out.
        ds.initialize();
        ds.SEGMENT = "B";
        ds.AVG_PACK_SMS_REVENUE = 20.0D;
        ds.TOTAL_GROSS_REVENUE_M1 = 300.0D;
        ds.AVG_WOPACK_DATA_REVENUE = 80.0D;
        ds.AVG_TOTALMF_REVENUE = 60.0D;
        ds.B_CC_INV = 1.0D;
        ds.B_EXT_ELIGIBLE = 0.0D;
        ds.B_CROSS_PORT = 0.0D;
        ds.B_LAST_ACT_PORTIN = 1.0D;
        ds.B_MNP_ATTACK_L3M = 0.0D;
        ds.B_TARIFFDATA_3M = 1.0D;
        ds.G_INV_INC_AMT_AVG = 2.0D;
        ds.G_RPM_AMT = 3.0D;
        ds.G_TENURE = 4.0D;
        ds.G_WTP_ASIM_3M = 6.0D;
        ds.run();
        print(ds);
    }

    private static void print(DS ds)
    {
        // Brackets around _WARN_ keep its blank padding visible, so an M or U flag shows by its
        // column.
        System.out.println("P_TARGET1=" + ds.P_TARGET1 + " P_TARGET0=" + ds.P_TARGET0
            + " I_TARGET=" + ds.I_TARGET + " _WARN_=[" + ds._WARN_ + "]");
    }
}
