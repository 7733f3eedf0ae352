// Stand-in for WebLogic's MemorySessionContext, the host's class, which is not rebuilt here: sessions kept in
// memory as Spring's MockHttpSession.
package weblogic.servlet.internal.session;

import javax.servlet.http.HttpSession;

import org.springframework.mock.web.MockHttpSession;

import weblogic.servlet.internal.ServletRequestImpl;
import weblogic.servlet.internal.ServletResponseImpl;
import weblogic.servlet.internal.WebAppServletContext;

/**
 * <p>Description: 替身类，在内存中保存Session的SessionContext。</p>
 */

public class MemorySessionContext extends SessionContext {

  WebAppServletContext m_objContext = null;

  public MemorySessionContext(WebAppServletContext context) {
    m_objContext = context;
  }

  public HttpSession getNewSession(String id, ServletRequestImpl request, ServletResponseImpl response) {
    return new MockHttpSession(m_objContext, id);
  }
}
