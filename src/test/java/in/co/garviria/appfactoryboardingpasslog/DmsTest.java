package in.co.garviria.appfactoryboardingpasslog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dmsservice.DMSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmsTest {

    private DMSService service;

    @Before
    public void startService() throws Exception {
        service = DMSService.start();
        AzgUtils.strDMSServer = service.address();
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    @Test
    public void checksAnswerFromTheServiceData() {
        assertTrue(AzgUtils.IsUserNameValid("asha"));
        assertFalse(AzgUtils.IsUserNameValid("meera"));
        assertTrue(AzgUtils.IsUserNamePasswordValid("asha", "pass1"));
        assertFalse(AzgUtils.IsUserNamePasswordValid("asha", "pass2"));
        assertTrue(AzgUtils.IsProjectNameValid("oxform"));
        assertFalse(AzgUtils.IsProjectNameValid("mot"));
        assertTrue(AzgUtils.IsUserNameProjectAssigned("asha", "oxform"));
        assertFalse(AzgUtils.IsUserNameProjectAssigned("asha", "WORLD_BANK"));
        assertTrue(AzgUtils.IsSiteIdExists("S-100"));
        assertFalse(AzgUtils.IsSiteIdExists("S-300"));

        assertFalse(AzgUtils.IsUserNameValid("x' or '1'='1"));
        assertFalse(AzgUtils.IsUserNamePasswordValid("asha", "' or ''='"));
        assertFalse(AzgUtils.IsSiteIdExists("' or siteid like '%"));
    }
}
