// Stand-in for WebLogic's SessionContext, the host's class, which is not rebuilt here: only getNewSession.
package weblogic.servlet.internal.session;

import javax.servlet.http.HttpSession;

import weblogic.servlet.internal.ServletRequestImpl;
import weblogic.servlet.internal.ServletResponseImpl;

/**
 * <p>Description: 替身类，创建Session的上下文。</p>
 */

public abstract class SessionContext {

  /**
   * 创建ID为id的新Session。
   * @return HttpSession
   */
  public abstract HttpSession getNewSession(String id, ServletRequestImpl request, ServletResponseImpl response);
}
