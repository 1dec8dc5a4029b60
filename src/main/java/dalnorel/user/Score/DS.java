/*
 * Scores one record with a logistic regression for a two-level target whose levels are "1" and
 * "0". A caller sets the public input fields, calls run, and reads the posterior, decision and
 * classification fields it fills in. run rescales five revenue inputs by fixed divisors and
 * applies log, fourth-root or square-root transforms. It then effect-codes ten class inputs from
 * their BEST12. text, setting _DM_BAD and writing flag letters into _WARN_ when a value is missing
 * or unrecognised. A clean record goes through the linear predictor and logistic link, and a bad
 * one gets fixed probabilities; both are then reweighted to prior proportions before the larger
 * posterior picks the class. All state lives in instance fields, so values persist between calls
 * until initialize resets the inputs to missing and the text fields to blanks.
 */
package dalnorel.user.Score;

import com.sas.ds.DSFormats;
import com.sas.ds.DSInterface;
import com.sas.ds.DSUtil;
import com.sas.ds.FormatStatement;

/**
 * Every input, intermediate and output is an instance field rather than a local, so two threads
 * calling run on one instance would overwrite each other's values.
 */
public class DS
    implements DSInterface
{
    /**
     * Holds the normalised BEST12. text of whichever class input is being coded; each block reuses
     * it, so after run it reflects only the last input coded.
     */
    public String _DM12;
    public double _TEMP;
    public double B_CC_INV;
    public double _11_2;
    public double EM_PROBABILITY;
    public double _11_5;
    public double TOTAL_GROSS_REVENUE_M1;
    public double _10_2;
    public double _11_1;
    public double _11_3;
    /**
     * Set to 1 by the posterior check in run; when 1, the prior adjustment is skipped and the
     * final decision outputs stay blank or missing.
     */
    public double _DECWARN;
    public double G_TENURE;
    public double _10_3;
    public double _6_0;
    /**
     * Per-input match flag for the multi-level class inputs: it is reset to 0, set to 1 when any
     * level matches, and a 0 left after the tests marks the value as unrecognised.
     */
    public double _DM_FIND;
    /**
     * Becomes 1 when any transformed or class input is missing or unrecognised, which makes run
     * use the fixed probabilities instead of the linear predictor.
     */
    public double _DM_BAD;
    public double _11_0;
    public double _8_2;
    public double _8_3;
    public double TRANS_SCALEVAR_8;
    /**
     * Built in __preamble from this instance and __formatLib; getFormattedValue is its only user
     * here.
     */
    private FormatStatement __formatObj;
    /**
     * Receives the level whose adjusted posterior wins the scan near the end of run; it stays
     * blank when neither posterior exceeds 1e-8.
     */
    public String _FORMAT200;
    public double AVG_WOPACK_DATA_REVENUE;
    public double AVG_CC_REVENUE;
    public double PWR_AVG_WOPACK_DATA_REVENUE;
    public double _IY;
    public double _7_0;
    public double TRANS_SCALEVAR_10;
    public double _10_1;
    public double _8_0;
    /**
     * Either created by the no-argument constructor or supplied by the caller, and it must be set
     * before __preamble builds __formatObj.
     */
    private DSFormats __formatLib;
    public double EM_EVENTPROBABILITY;
    public double _10_0;
    public String D_TARGET;
    public double _8_1;
    /**
     * A 32-character flag text: run writes "M" at position 1 for a missing input, "U" at position
     * 2 for an unrecognised class level and "P" at position 3 from the posterior checks, and never
     * clears it.
     */
    public String _WARN_;
    public double P_TARGET0;
    public double SQRT_AVG_TOTALMF_REVENUE;
    public double EP_TARGET;
    public double AVG_PACK_SMS_REVENUE;
    /**
     * Numeric value for each target level, indexed by _IY - 1 (index 0 is 1.0 for level "1", index
     * 1 is 0.0 for level "0").
     */
    public double[] REG9DRU;
    /**
     * Probability of level "0"; always 1 - _P0 on the model path.
     */
    public double _P1;
    public double B_TARIFFDATA_3M;
    public double _9_2;
    public double TRANS_SCALEVAR_19;
    public double G_WTP_ASIM_3M;
    public double G_RPM_AMT;
    public double P_TARGET1;
    public double LOG_AVG_PACK_SMS_REVENUE;
    public double _3_0;
    public double _4_0;
    public double _5_0;
    public String EM_CLASSIFICATION;
    public double _11_7;
    public double B_MNP_ATTACK_L3M;
    public double _9_0;
    public double B_LAST_ACT_PORTIN;
    public double _9_3;
    public double U_TARGET;
    public double G_INV_INC_AMT_AVG;
    public double AVG_TOTALMF_REVENUE;
    /**
     * Text of each target level, indexed by _IY - 1 in the same order as REG9DRU.
     */
    public String[] REG9DRF;
    public double _MAXP;
    /**
     * Linear predictor summed over all terms before the intercept is added.
     */
    public double _LP0;
    public String EM_SEGMENT;
    public double _8_5;
    public double _1_0;
    public double _9_1;
    public double _DECNUM;
    public double _11_6;
    public double _SUM;
    public double LOG_AVG_CC_REVENUE;
    public double B_CROSS_PORT;
    public String I_TARGET;
    public double _11_4;
    public double TRANS_SCALEVAR_1;
    public double B_EXT_ELIGIBLE;
    public double LOG_TOTAL_GROSS_REVENUE_M1;
    public String SEGMENT;
    public double _8_4;
    public double TRANS_SCALEVAR_12;
    public double _P_;
    /**
     * Probability of level "1"; run copies it into P_TARGET1.
     */
    public double _P0;

    /**
     * Must follow setting of the inputs; the steps run in fixed order because the class and
     * interval blocks feed _DM_BAD, which decides whether the model is evaluated at all.
     */
    public void run()
    {
        // Scale and transform the interval inputs
        if(DSUtil.equals(AVG_CC_REVENUE, Double.NaN)) {
            LOG_AVG_CC_REVENUE = Double.NaN;
        } else {
            // Negative revenue is floored at zero before scaling, so e.g. AVG_CC_REVENUE =
            // 14.733766667 scales to 1 and gives log(2) ≈ 0.693, while -5 gives log(1) = 0. The
            // TRANS_SCALEVAR fields are only assigned on this branch and keep earlier values when
            // the input is missing.
            TRANS_SCALEVAR_1 = DSUtil.max(AVG_CC_REVENUE - 0.0D, 0.0D) / 14.733766667D;
            // Because the scaled value is floored at zero, the log argument is at least 1 for any
            // non-missing input.
            if(DSUtil.gt(TRANS_SCALEVAR_1 + 1.0D, 0.0D)) {
                LOG_AVG_CC_REVENUE = Math.log(TRANS_SCALEVAR_1 + 1.0D);
            } else {
                LOG_AVG_CC_REVENUE = Double.NaN;
            }
        }
        if(DSUtil.equals(AVG_PACK_SMS_REVENUE, Double.NaN)) {
            LOG_AVG_PACK_SMS_REVENUE = Double.NaN;
        } else {
            TRANS_SCALEVAR_8 = DSUtil.max(AVG_PACK_SMS_REVENUE - 0.0D, 0.0D) / 103.43666667D;
            if(DSUtil.gt(TRANS_SCALEVAR_8 + 1.0D, 0.0D)) {
                LOG_AVG_PACK_SMS_REVENUE = Math.log(TRANS_SCALEVAR_8 + 1.0D);
            } else {
                LOG_AVG_PACK_SMS_REVENUE = Double.NaN;
            }
        }
        if(DSUtil.equals(TOTAL_GROSS_REVENUE_M1, Double.NaN)) {
            LOG_TOTAL_GROSS_REVENUE_M1 = Double.NaN;
        } else {
            TRANS_SCALEVAR_19 = DSUtil.max(TOTAL_GROSS_REVENUE_M1 - 0.0D, 0.0D) / 3587.2505D;
            if(DSUtil.gt(TRANS_SCALEVAR_19 + 1.0D, 0.0D)) {
                LOG_TOTAL_GROSS_REVENUE_M1 = Math.log(TRANS_SCALEVAR_19 + 1.0D);
            } else {
                LOG_TOTAL_GROSS_REVENUE_M1 = Double.NaN;
            }
        }
        if(DSUtil.equals(AVG_WOPACK_DATA_REVENUE, Double.NaN)) {
            PWR_AVG_WOPACK_DATA_REVENUE = Double.NaN;
        } else {
            TRANS_SCALEVAR_12 = DSUtil.max(AVG_WOPACK_DATA_REVENUE - 0.0D, 0.0D) / 165.04755D;
            // No domain guard is needed for the fourth root since the scaled value is at least
            // zero; e.g. 2640.7608 scales to 16 and gives 2.
            PWR_AVG_WOPACK_DATA_REVENUE = Math.pow(TRANS_SCALEVAR_12, 0.25D);
        }
        if(DSUtil.equals(AVG_TOTALMF_REVENUE, Double.NaN)) {
            SQRT_AVG_TOTALMF_REVENUE = Double.NaN;
        } else {
            TRANS_SCALEVAR_10 = DSUtil.max(AVG_TOTALMF_REVENUE - 0.0D, 0.0D) / 148.9938D;
            // The square root takes the floored scaled value; e.g. 595.9752 scales to 4 and gives
            // 2.
            if(DSUtil.ge(TRANS_SCALEVAR_10, 0.0D)) {
                SQRT_AVG_TOTALMF_REVENUE = Math.sqrt(TRANS_SCALEVAR_10);
            } else {
                SQRT_AVG_TOTALMF_REVENUE = Double.NaN;
            }
        }
        // Flag missing inputs
        _DM_BAD = 0.0D;
        // Each missing transformed value writes the same "M" at position 1, so several missing
        // inputs leave one "M" and _DM_BAD = 1.
        if(DSUtil.missing(LOG_AVG_CC_REVENUE)) {
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        }
        if(DSUtil.missing(LOG_AVG_PACK_SMS_REVENUE)) {
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        }
        if(DSUtil.missing(LOG_TOTAL_GROSS_REVENUE_M1)) {
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        }
        if(DSUtil.missing(PWR_AVG_WOPACK_DATA_REVENUE)) {
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        }
        if(DSUtil.missing(SQRT_AVG_TOTALMF_REVENUE)) {
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        }
        // Effect-code the class inputs
        if(DSUtil.missing(B_CC_INV)) {
            _1_0 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            // Matching is on the normalised text of the value rather than on the number, so only
            // values whose text equals "0" or "1" are accepted.
            _DM12 = DSUtil.put(__formatLib, B_CC_INV, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            if(DSUtil.scomp(_DM12, "0") == 0) {
                // Effect coding with "1" as the reference: level "0" codes +1 and level "1" codes
                // -1.
                _1_0 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "1") == 0) {
                _1_0 = -1D;
            } else {
                _1_0 = Double.NaN;
                // Any other value is unrecognised: "U" goes to position 2 of _WARN_ and the record
                // falls back to fixed probabilities.
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        if(DSUtil.missing(B_EXT_ELIGIBLE)) {
            _3_0 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, B_EXT_ELIGIBLE, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            // The tests are in the other order, but the mapping is the same as for the other
            // binary inputs: "0" codes +1 and "1" codes -1.
            if(DSUtil.scomp(_DM12, "1") == 0) {
                _3_0 = -1D;
            } else if(DSUtil.scomp(_DM12, "0") == 0) {
                _3_0 = 1.0D;
            } else {
                _3_0 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        if(DSUtil.missing(B_CROSS_PORT)) {
            _4_0 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, B_CROSS_PORT, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            if(DSUtil.scomp(_DM12, "0") == 0) {
                _4_0 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "1") == 0) {
                _4_0 = -1D;
            } else {
                _4_0 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        if(DSUtil.missing(B_LAST_ACT_PORTIN)) {
            _5_0 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, B_LAST_ACT_PORTIN, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            if(DSUtil.scomp(_DM12, "0") == 0) {
                _5_0 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "1") == 0) {
                _5_0 = -1D;
            } else {
                _5_0 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        if(DSUtil.missing(B_MNP_ATTACK_L3M)) {
            _6_0 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, B_MNP_ATTACK_L3M, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            if(DSUtil.scomp(_DM12, "0") == 0) {
                _6_0 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "1") == 0) {
                _6_0 = -1D;
            } else {
                _6_0 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        if(DSUtil.missing(B_TARIFFDATA_3M)) {
            _7_0 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, B_TARIFFDATA_3M, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            if(DSUtil.scomp(_DM12, "0") == 0) {
                _7_0 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "1") == 0) {
                _7_0 = -1D;
            } else {
                _7_0 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        // The six columns are zeroed first because they persist from the previous call; a matched
        // level then sets only its own column, leaving the rest at 0.
        _8_0 = 0.0D;
        _8_1 = 0.0D;
        _8_2 = 0.0D;
        _8_3 = 0.0D;
        _8_4 = 0.0D;
        _8_5 = 0.0D;
        if(DSUtil.missing(G_INV_INC_AMT_AVG)) {
            _8_0 = Double.NaN;
            _8_1 = Double.NaN;
            _8_2 = Double.NaN;
            _8_3 = Double.NaN;
            _8_4 = Double.NaN;
            _8_5 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, G_INV_INC_AMT_AVG, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            _DM_FIND = 0.0D;
            // Nested comparisons narrow the text by string order before the equality tests; text
            // that passes no equality test leaves _DM_FIND at 0.
            if(DSUtil.scomp(_DM12, "4") <= 0) {
                if(DSUtil.scomp(_DM12, "2") <= 0) {
                    if(DSUtil.scomp(_DM12, "1") == 0) {
                        _8_0 = 1.0D;
                        _DM_FIND = 1.0D;
                    } else if(DSUtil.scomp(_DM12, "2") == 0) {
                        _8_1 = 1.0D;
                        _DM_FIND = 1.0D;
                    }
                } else if(DSUtil.scomp(_DM12, "3") == 0) {
                    _8_2 = 1.0D;
                    _DM_FIND = 1.0D;
                } else if(DSUtil.scomp(_DM12, "4") == 0) {
                    _8_3 = 1.0D;
                    _DM_FIND = 1.0D;
                }
            } else if(DSUtil.scomp(_DM12, "6") <= 0) {
                if(DSUtil.scomp(_DM12, "5") == 0) {
                    _8_4 = 1.0D;
                    _DM_FIND = 1.0D;
                } else if(DSUtil.scomp(_DM12, "6") == 0) {
                    _8_5 = 1.0D;
                    _DM_FIND = 1.0D;
                }
            } else if(DSUtil.scomp(_DM12, "7") == 0) {
                // Level "7" is the reference: all six columns become -1. For example, "3" yields
                // _8_2 = 1 with the other five at 0, while "7" yields all six at -1.
                _8_0 = -1D;
                _8_1 = -1D;
                _8_2 = -1D;
                _8_3 = -1D;
                _8_4 = -1D;
                _8_5 = -1D;
                _DM_FIND = 1.0D;
            }
            // Any value outside levels "1" to "7" discards the partial coding by setting every
            // column to NaN and flags "U".
            if(_DM_FIND == 0.0D) {
                _8_0 = Double.NaN;
                _8_1 = Double.NaN;
                _8_2 = Double.NaN;
                _8_3 = Double.NaN;
                _8_4 = Double.NaN;
                _8_5 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        _9_0 = 0.0D;
        _9_1 = 0.0D;
        _9_2 = 0.0D;
        _9_3 = 0.0D;
        if(DSUtil.missing(G_RPM_AMT)) {
            _9_0 = Double.NaN;
            _9_1 = Double.NaN;
            _9_2 = Double.NaN;
            _9_3 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, G_RPM_AMT, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            _DM_FIND = 0.0D;
            // Levels "1" to "4" each own one of the four columns, and "5" is the reference that
            // sets all four to -1.
            if(DSUtil.scomp(_DM12, "3") <= 0) {
                if(DSUtil.scomp(_DM12, "2") <= 0) {
                    if(DSUtil.scomp(_DM12, "1") == 0) {
                        _9_0 = 1.0D;
                        _DM_FIND = 1.0D;
                    } else if(DSUtil.scomp(_DM12, "2") == 0) {
                        _9_1 = 1.0D;
                        _DM_FIND = 1.0D;
                    }
                } else if(DSUtil.scomp(_DM12, "3") == 0) {
                    _9_2 = 1.0D;
                    _DM_FIND = 1.0D;
                }
            } else if(DSUtil.scomp(_DM12, "4") == 0) {
                _9_3 = 1.0D;
                _DM_FIND = 1.0D;
            } else if(DSUtil.scomp(_DM12, "5") == 0) {
                _9_0 = -1D;
                _9_1 = -1D;
                _9_2 = -1D;
                _9_3 = -1D;
                _DM_FIND = 1.0D;
            }
            if(_DM_FIND == 0.0D) {
                _9_0 = Double.NaN;
                _9_1 = Double.NaN;
                _9_2 = Double.NaN;
                _9_3 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        _10_0 = 0.0D;
        _10_1 = 0.0D;
        _10_2 = 0.0D;
        _10_3 = 0.0D;
        if(DSUtil.missing(G_TENURE)) {
            _10_0 = Double.NaN;
            _10_1 = Double.NaN;
            _10_2 = Double.NaN;
            _10_3 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, G_TENURE, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            // This input uses a flat if/else chain, so the final else handles unmatched text
            // directly without _DM_FIND; "5" is the reference level.
            if(DSUtil.scomp(_DM12, "5") == 0) {
                _10_0 = -1D;
                _10_1 = -1D;
                _10_2 = -1D;
                _10_3 = -1D;
            } else if(DSUtil.scomp(_DM12, "4") == 0) {
                _10_3 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "3") == 0) {
                _10_2 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "2") == 0) {
                _10_1 = 1.0D;
            } else if(DSUtil.scomp(_DM12, "1") == 0) {
                _10_0 = 1.0D;
            } else {
                _10_0 = Double.NaN;
                _10_1 = Double.NaN;
                _10_2 = Double.NaN;
                _10_3 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        _11_0 = 0.0D;
        _11_1 = 0.0D;
        _11_2 = 0.0D;
        _11_3 = 0.0D;
        _11_4 = 0.0D;
        _11_5 = 0.0D;
        _11_6 = 0.0D;
        _11_7 = 0.0D;
        if(DSUtil.missing(G_WTP_ASIM_3M)) {
            _11_0 = Double.NaN;
            _11_1 = Double.NaN;
            _11_2 = Double.NaN;
            _11_3 = Double.NaN;
            _11_4 = Double.NaN;
            _11_5 = Double.NaN;
            _11_6 = Double.NaN;
            _11_7 = Double.NaN;
            _WARN_ = DSUtil.psubstr(_WARN_, 1.0D, 1.0D, "M");
            _DM_BAD = 1.0D;
        } else {
            _DM12 = DSUtil.put(__formatLib, G_WTP_ASIM_3M, "BEST12.");
            _DM12 = DSUtil.dmnorm(_DM12, 32D);
            _DM_FIND = 0.0D;
            // Levels "1" to "8" each own one of the eight columns, and "9" is the reference that
            // sets all eight to -1.
            if(DSUtil.scomp(_DM12, "5") <= 0) {
                if(DSUtil.scomp(_DM12, "3") <= 0) {
                    if(DSUtil.scomp(_DM12, "2") <= 0) {
                        if(DSUtil.scomp(_DM12, "1") == 0) {
                            _11_0 = 1.0D;
                            _DM_FIND = 1.0D;
                        } else if(DSUtil.scomp(_DM12, "2") == 0) {
                            _11_1 = 1.0D;
                            _DM_FIND = 1.0D;
                        }
                    } else if(DSUtil.scomp(_DM12, "3") == 0) {
                        _11_2 = 1.0D;
                        _DM_FIND = 1.0D;
                    }
                } else if(DSUtil.scomp(_DM12, "4") == 0) {
                    _11_3 = 1.0D;
                    _DM_FIND = 1.0D;
                } else if(DSUtil.scomp(_DM12, "5") == 0) {
                    _11_4 = 1.0D;
                    _DM_FIND = 1.0D;
                }
            } else if(DSUtil.scomp(_DM12, "7") <= 0) {
                if(DSUtil.scomp(_DM12, "6") == 0) {
                    _11_5 = 1.0D;
                    _DM_FIND = 1.0D;
                } else if(DSUtil.scomp(_DM12, "7") == 0) {
                    _11_6 = 1.0D;
                    _DM_FIND = 1.0D;
                }
            } else if(DSUtil.scomp(_DM12, "8") == 0) {
                _11_7 = 1.0D;
                _DM_FIND = 1.0D;
            } else if(DSUtil.scomp(_DM12, "9") == 0) {
                _11_0 = -1D;
                _11_1 = -1D;
                _11_2 = -1D;
                _11_3 = -1D;
                _11_4 = -1D;
                _11_5 = -1D;
                _11_6 = -1D;
                _11_7 = -1D;
                _DM_FIND = 1.0D;
            }
            if(_DM_FIND == 0.0D) {
                _11_0 = Double.NaN;
                _11_1 = Double.NaN;
                _11_2 = Double.NaN;
                _11_3 = Double.NaN;
                _11_4 = Double.NaN;
                _11_5 = Double.NaN;
                _11_6 = Double.NaN;
                _11_7 = Double.NaN;
                _WARN_ = DSUtil.psubstr(_WARN_, 2.0D, 1.0D, "U");
                _DM_BAD = 1.0D;
            }
        }
        // Logistic model; fall back to fixed probabilities when any input is bad
        if(DSUtil.gt(_DM_BAD, 0.0D)) {
            // These fixed values are the same ones, rounded, that divide the posteriors in the
            // prior adjustment, so a bad record ends up with posteriors equal to the priors.
            _P0 = 0.499967505D;
            _P1 = 0.500032495D;
        } else {
            // For class terms _TEMP is 1 and the coded column (+1, -1 or 0) scales the
            // coefficient; for interval terms _TEMP carries the transformed value.
            _LP0 = 0.0D;
            _TEMP = 1.0D;
            _LP0 += -0.16339852744988D * _TEMP * _1_0;
            _TEMP = 1.0D;
            _LP0 += -0.05651119693957D * _TEMP * _3_0;
            _TEMP = LOG_AVG_CC_REVENUE;
            _LP0 += 2.60966820532437D * _TEMP;
            _TEMP = LOG_AVG_PACK_SMS_REVENUE;
            _LP0 += 1.44108241254393D * _TEMP;
            _TEMP = LOG_TOTAL_GROSS_REVENUE_M1;
            _LP0 += 4.81805371888433D * _TEMP;
            _TEMP = PWR_AVG_WOPACK_DATA_REVENUE;
            _LP0 += 0.33870228527461D * _TEMP;
            _TEMP = SQRT_AVG_TOTALMF_REVENUE;
            _LP0 += 0.64132919710441D * _TEMP;
            _TEMP = 1.0D;
            _LP0 += -0.19100271552832D * _TEMP * _4_0;
            _TEMP = 1.0D;
            _LP0 += -0.23728570212449D * _TEMP * _5_0;
            _TEMP = 1.0D;
            _LP0 += -0.23548421650612D * _TEMP * _6_0;
            _TEMP = 1.0D;
            _LP0 += 0.207404537955D * _TEMP * _7_0;
            _TEMP = 1.0D;
            _LP0 += -0.31234434966403D * _TEMP * _8_0;
            _LP0 += -0.03932998745719D * _TEMP * _8_1;
            _LP0 += -0.01599208068325D * _TEMP * _8_2;
            _LP0 += 0.13507804582549D * _TEMP * _8_3;
            _LP0 += 0.19420517106818D * _TEMP * _8_4;
            _LP0 += 0.12207851230538D * _TEMP * _8_5;
            _TEMP = 1.0D;
            _LP0 += -0.2376244763328D * _TEMP * _9_0;
            _LP0 += -0.06176790101303D * _TEMP * _9_1;
            _LP0 += -0.04789549769747D * _TEMP * _9_2;
            _LP0 += 0.13590127225992D * _TEMP * _9_3;
            _TEMP = 1.0D;
            _LP0 += 0.48292997732077D * _TEMP * _10_0;
            _LP0 += 0.17172211795185D * _TEMP * _10_1;
            _LP0 += -0.04036867996D * _TEMP * _10_2;
            _LP0 += -0.07389124715549D * _TEMP * _10_3;
            _TEMP = 1.0D;
            _LP0 += -0.32769569184685D * _TEMP * _11_0;
            _LP0 += 0.0132724741249D * _TEMP * _11_1;
            _LP0 += -0.16223293760563D * _TEMP * _11_2;
            _LP0 += -0.06533367782771D * _TEMP * _11_3;
            _LP0 += -0.05371479762654D * _TEMP * _11_4;
            _LP0 += -0.05247145518232D * _TEMP * _11_5;
            _LP0 += 0.0827354376743D * _TEMP * _11_6;
            _LP0 += 0.21260922165752D * _TEMP * _11_7;
            // Adds the intercept to give the full linear predictor t.
            _TEMP = 0.23181780571616D + _LP0;
            // Both branches compute 1/(1+exp(-t)); the negative branch uses exp(t)/(1+exp(t)) so
            // that exp never gets a large positive argument. For t = -800, exp(800) would
            // overflow, but exp(-800) is simply near zero. For t = 0, either branch gives 0.5.
            if(DSUtil.lt(_TEMP, 0.0D)) {
                _TEMP = Math.exp(_TEMP);
                _P0 = _TEMP / (1.0D + _TEMP);
            } else {
                _P0 = 1.0D / (1.0D + Math.exp(-_TEMP));
            }
            _P1 = 1.0D - _P0;
        }
        // A first decision from the raw posteriors picks "1" unless level "0" beats it by more
        // than 4.547474e-13; the block from D_TARGET = " " onward recomputes these outputs from
        // the adjusted posteriors.
        D_TARGET = " ";
        EP_TARGET = Double.NaN;
        _DECNUM = 1.0D;
        D_TARGET = "1";
        EP_TARGET = _P0 * 1.0D + _P1 * 0.0D;
        _SUM = _P0 * 0.0D + _P1 * 1.0D;
        if(DSUtil.gt(_SUM, EP_TARGET + 4.547474e-13D)) {
            EP_TARGET = _SUM;
            _DECNUM = 2.0D;
            D_TARGET = "0";
        }
        P_TARGET1 = _P0;
        _MAXP = _P0;
        _IY = 1.0D;
        P_TARGET0 = _P1;
        // Level "0" wins only if _P1 exceeds _P0 by more than 1e-8, so a tie keeps _IY = 1 and
        // selects REG9DRF[0] = "1".
        if(DSUtil.gt(_P1, _MAXP + 1.0E-8D)) {
            _MAXP = _P1;
            _IY = 2.0D;
        }
        I_TARGET = REG9DRF[(int)_IY - 1];
        U_TARGET = REG9DRU[(int)_IY - 1];
        _DECWARN = 0.0D;
        // When the comparisons on the two posteriors trip, the "P" flag is written and both
        // posteriors become NaN, which skips the prior adjustment and suppresses the final
        // decision.
        if(DSUtil.n(0.0D, P_TARGET1) != 0.0D && DSUtil.le(0.0D, P_TARGET1) && DSUtil.n(0.0D, P_TARGET0) != 0.0D && !DSUtil.le(0.0D, P_TARGET0)) {
            _DECWARN = 1.0D;
            _WARN_ = DSUtil.psubstr(_WARN_, 3.0D, 1.0D, "P");
            P_TARGET1 = Double.NaN;
            P_TARGET0 = Double.NaN;
        } else {
            // Writes only the "P" flag here; the posteriors are still adjusted.
            if(DSUtil.le(P_TARGET1, 1.0D) && !DSUtil.le(P_TARGET0, 1.0D)) {
                _WARN_ = DSUtil.psubstr(_WARN_, 3.0D, 1.0D, "P");
            }
            // Adjust posteriors to the prior probabilities
            P_TARGET1 = (P_TARGET1 * 0.0293D) / 0.49996750503671D;
            P_TARGET0 = (P_TARGET0 * 0.9707D) / 0.50003249496328D;
            _SUM = P_TARGET1 + P_TARGET0;
            // The threshold prevents division by a zero or vanishing sum; below it, the
            // unnormalised values are kept.
            if(DSUtil.gt(_SUM, 4.135903e-25D)) {
                P_TARGET1 = P_TARGET1 / _SUM;
                P_TARGET0 = P_TARGET0 / _SUM;
            }
            // Starts at "1" and switches to "0" only when P_TARGET0 exceeds P_TARGET1 by more than
            // 4.547474e-13.
            I_TARGET = "1";
            _SUM = P_TARGET1 + 4.547474e-13D;
            if(DSUtil.lt(_SUM, P_TARGET0)) {
                _SUM = P_TARGET0 + 4.547474e-13D;
                I_TARGET = "0";
            }
        }
        // Resets and recomputes the decision from the adjusted posteriors; when _DECWARN is set,
        // D_TARGET stays blank and EP_TARGET stays NaN.
        D_TARGET = " ";
        EP_TARGET = Double.NaN;
        if(_DECWARN == 0.0D) {
            _DECNUM = 1.0D;
            D_TARGET = "1";
            EP_TARGET = P_TARGET1 * 1.0D + P_TARGET0 * 0.0D;
            _SUM = P_TARGET1 * 0.0D + P_TARGET0 * 1.0D;
            if(DSUtil.gt(_SUM, EP_TARGET + 4.547474e-13D)) {
                EP_TARGET = _SUM;
                _DECNUM = 2.0D;
                D_TARGET = "0";
            }
        }
        // The scan starts from 0 and takes a level only if it beats the current best by more than
        // 1e-8, so a P_TARGET0 equal to P_TARGET1 leaves "1" in place.
        _FORMAT200 = " ";
        _P_ = 0.0D;
        if(DSUtil.gt(P_TARGET1 - _P_, 1.0E-8D)) {
            _P_ = P_TARGET1;
            _FORMAT200 = "1";
        }
        if(DSUtil.gt(P_TARGET0 - _P_, 1.0E-8D)) {
            _P_ = P_TARGET0;
            _FORMAT200 = "0";
        }
        // I_TARGET takes its final value from the scan.
        I_TARGET = DSUtil.dmnorm(_FORMAT200, 32D);
        // U_TARGET is reassigned only for the text "1" or "0"; otherwise it keeps the value looked
        // up from REG9DRU.
        if(DSUtil.scomp(I_TARGET, "1") == 0) {
            U_TARGET = 1.0D;
        }
        if(DSUtil.scomp(I_TARGET, "0") == 0) {
            U_TARGET = 0.0D;
        }
        // The EM_ outputs repeat the segment, the level "1" posterior, the larger posterior and
        // the final class.
        EM_SEGMENT = SEGMENT;
        EM_EVENTPROBABILITY = P_TARGET1;
        EM_PROBABILITY = DSUtil.max(P_TARGET1, P_TARGET0);
        EM_CLASSIFICATION = I_TARGET;
    }

    /**
     * Creates a private format library, then runs __preamble.
     */
    public DS()
    {
        __formatLib = new DSFormats();
        __preamble();
    }

    /**
     * __formatLib must be assigned before this call, since the FormatStatement is built from it;
     * initialize then leaves every input missing.
     */
    private void __preamble()
    {
        __formatObj = new FormatStatement(this, __formatLib);
        initialize();
    }

    /**
     * Uses the caller's format library, which can be shared with other instances.
     */
    public DS(DSFormats dsformats)
    {
        __formatLib = dsformats;
        __preamble();
    }

    /**
     * Running run straight after initialize flags every input as missing and yields the prior
     * probabilities 0.0293 / 0.9707. _WARN_ returns to blanks only here, not in run.
     */
    public void initialize()
    {
        _WARN_ = "                                ";
        _FORMAT200 = "                                ";
        _DM12 = "                                ";
        SEGMENT = "                                ";
        I_TARGET = "                                ";
        EM_SEGMENT = "                                ";
        EM_CLASSIFICATION = "                                ";
        D_TARGET = "                                ";
        AVG_CC_REVENUE = Double.NaN;
        AVG_PACK_SMS_REVENUE = Double.NaN;
        TOTAL_GROSS_REVENUE_M1 = Double.NaN;
        AVG_WOPACK_DATA_REVENUE = Double.NaN;
        AVG_TOTALMF_REVENUE = Double.NaN;
        // Index 0 maps to level "1" and index 1 to level "0", matching _IY values 1 and 2 in run.
        REG9DRF = new String[2];
        REG9DRF[0] = "1";
        REG9DRF[1] = "0";
        REG9DRU = new double[2];
        REG9DRU[0] = 1.0D;
        REG9DRU[1] = 0.0D;
        B_CC_INV = Double.NaN;
        B_EXT_ELIGIBLE = Double.NaN;
        B_CROSS_PORT = Double.NaN;
        B_LAST_ACT_PORTIN = Double.NaN;
        B_MNP_ATTACK_L3M = Double.NaN;
        B_TARIFFDATA_3M = Double.NaN;
        G_INV_INC_AMT_AVG = Double.NaN;
        G_RPM_AMT = Double.NaN;
        G_TENURE = Double.NaN;
        G_WTP_ASIM_3M = Double.NaN;
    }

    /**
     * Delegates to the FormatStatement built in __preamble.
     */
    public String getFormattedValue(String s)
    {
        return __formatObj.getFormattedValue(s);
    }
}
