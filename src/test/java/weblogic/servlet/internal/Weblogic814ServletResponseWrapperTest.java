/*
 * Tests that Weblogic814ServletResponseWrapper sends header, status and body to its delegate and
 * leaves the wrapped response as it was, and that redirects reach both. With a null delegate, the
 * wrapped response takes every call.
 */
package weblogic.servlet.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class Weblogic814ServletResponseWrapperTest {

  /**
   * The sequence both tests share; flushBuffer ends the writes before the tests read the body.
   */
  static void respond(Weblogic814ServletResponseWrapper response) throws Exception {
    response.setHeader("X-Page", "refreshed");
    response.setStatus(201);
    response.getWriter().print("body");
    response.flushBuffer();
  }

  @Test
  public void delegateTakesTheCallsAndBothTakeRedirects() throws Exception {
    MockHttpServletResponse l_objWrapped = new MockHttpServletResponse();
    MockHttpServletResponse l_objDelegate = new MockHttpServletResponse();
    respond(new Weblogic814ServletResponseWrapper(l_objWrapped, l_objDelegate));

    assertEquals("refreshed", l_objDelegate.getHeader("X-Page"));
    assertEquals(201, l_objDelegate.getStatus());
    assertEquals("body", l_objDelegate.getContentAsString());
    assertNull(l_objWrapped.getHeader("X-Page"));
    // The wrapped response keeps its defaults: status 200 and no body.
    assertEquals(200, l_objWrapped.getStatus());
    assertEquals("", l_objWrapped.getContentAsString());

    l_objWrapped = new MockHttpServletResponse();
    l_objDelegate = new MockHttpServletResponse();
    // A redirect is the one call here that both responses see.
    new Weblogic814ServletResponseWrapper(l_objWrapped, l_objDelegate).sendRedirect("/app/next.do");
    assertEquals("/app/next.do", l_objWrapped.getRedirectedUrl());
    assertEquals("/app/next.do", l_objDelegate.getRedirectedUrl());
  }

  @Test
  public void withoutDelegateTheWrappedResponseTakesTheCalls() throws Exception {
    MockHttpServletResponse l_objWrapped = new MockHttpServletResponse();
    // A null delegate is accepted and makes the wrapper pass calls to the first response.
    respond(new Weblogic814ServletResponseWrapper(l_objWrapped, null));

    assertEquals("refreshed", l_objWrapped.getHeader("X-Page"));
    assertEquals(201, l_objWrapped.getStatus());
    assertEquals("body", l_objWrapped.getContentAsString());
  }
}
