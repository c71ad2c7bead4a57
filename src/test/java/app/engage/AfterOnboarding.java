package app.engage;

import org.junit.After;
import org.junit.Before;

import app.di.AppServices;

/** The stand-in started for each test, and onboarding passed on an earlier run: this area's screens other than onboarding show without it. */
public abstract class AfterOnboarding {

    @Before
    public void setUp() throws Exception {
        EngageTestSupport.startStandIn();
        AppServices.getInstance().getNetworkManager().completeOnboarding();
    }

    @After
    public void tearDown() {
        EngageTestSupport.stopStandIn();
    }
}
