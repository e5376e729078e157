/*
 * Checks AzgUtils' static lookups (user, password, project, assignment, site id) against
 * DMSService, a local service started before each test and stopped after it. AzgUtils reads the
 * service address from the static strDMSServer, so each test sets it before calling any lookup. A
 * "no" answer must come back as false, while a service that cannot be reached must throw
 * IOException.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dmsservice.DMSService;

import java.io.IOException;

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
        // The address is static and shared, so it must be set before any lookup in the test.
        AzgUtils.strDMSServer = service.address();
    }

    @After
    public void stopService() throws Exception {
        // Stopping after every test means no test reaches another test's service.
        service.stop();
    }

    @Test
    public void checksAnswerFromTheServiceData() throws Exception {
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

        // Inputs built from quotes and SQL operators must be compared as plain values and return
        // false.
        assertFalse(AzgUtils.IsUserNameValid("x' or '1'='1"));
        assertFalse(AzgUtils.IsUserNamePasswordValid("asha", "' or ''='"));
        assertFalse(AzgUtils.IsSiteIdExists("' or siteid like '%"));
    }

    @Test
    public void aServiceThatDoesNotAnswerIsAnErrorNotANo() throws Exception {
        // Starting a service and stopping it at once leaves an address that nothing answers.
        DMSService gone = DMSService.start();
        AzgUtils.strDMSServer = gone.address();
        gone.stop();
        // Every lookup must report the outage rather than return false, so an unreachable service
        // is never read as "not found".
        assertThrows(IOException.class, () -> AzgUtils.IsUserNameValid("asha"));
        assertThrows(IOException.class, () -> AzgUtils.IsUserNamePasswordValid("asha", "pass1"));
        assertThrows(IOException.class, () -> AzgUtils.IsProjectNameValid("oxform"));
        assertThrows(IOException.class, () -> AzgUtils.IsUserNameProjectAssigned("asha", "oxform"));
        assertThrows(IOException.class, () -> AzgUtils.IsSiteIdExists("S-100"));
    }
}
