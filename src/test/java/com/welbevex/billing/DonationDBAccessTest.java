/*
 * Checks the donation status of a new DonationDBAccess: NotInSync before anything is recorded, Yes
 * after a donate id is recorded, and No after initialize.
 */
package com.welbevex.billing;

import static org.junit.Assert.assertEquals;

import com.welbevex.billing.DonationDBAccess.DonationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DonationDBAccessTest {

    @Test
    public void recordsAndChecksDonations() {
        DonationDBAccess db = new DonationDBAccess(RuntimeEnvironment.getApplication());
        assertEquals(DonationStatus.NotInSync, db.checkDonation());
        db.recordDonation(Consts.DonateIds.DONATE_IDS[1]);
        assertEquals(DonationStatus.Yes, db.checkDonation());
        // initialize resets the status to No, not to the NotInSync of a new instance.
        db.initialize();
        assertEquals(DonationStatus.No, db.checkDonation());
    }
}
