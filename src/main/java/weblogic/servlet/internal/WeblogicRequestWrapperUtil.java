/*
 * Picks a way to build the simulated request for a page replay, trying four ways in turn and
 * returning the first wrapper built. The first two load the 8.1.00 and 8.1.4 request util classes
 * by name and wrap what their getNewRequest returns. The last two call those util classes
 * directly, and when that throws an exception they build ServletRequestImpl by reflection instead.
 * Most failures are swallowed so the next attempt runs; the last attempt reports its failure as a
 * ClassNotFoundException.
 */
package weblogic.servlet.internal;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.hynnet.filter.HttpServletRequestUtil;

/**
 * <p>Title: 获得Weblogic的Request对象包装类。</p>
 *
 * <p>Description: 通过Weblogic的版本不同，获得相应的HttpServletRequestWrapper对象。</p>
 */

public class WeblogicRequestWrapperUtil {

  private static Logger log = LoggerFactory.getLogger("com.hynnet.filter.WeblogicRequestWrapperUtil");

  /**
   * 获得HttpServletRequestWrapper对象。当需要通过非页面跳转的方式生成HttpServletRequest对象时，
   * 必须调用此类来生成。
   * @param request 用户请求产生的HttpServletRequest对象。
   * @param context 相应的ServletContext对象。
   * @return HttpServletRequestWrapper
   */
  public static HttpServletRequestWrapper getHttpServletRequestWrapper(HttpServletRequest request, ServletContext context) throws ClassNotFoundException {

    HttpServletRequestWrapper l_objWlRequest = null;

    // Parameter types and arguments for the reflective ServletRequestImpl constructor below, which
    // takes one MuxableSocketHTTP, passed as null.
    Class[] l_objMethodTypes = new Class[] {
        MuxableSocketHTTP.class
    };

    Object[] l_objMethodArgs = new Object[] {
        null
    };

    Object l_objServletRequestImpl = null;

    //先按类名加载Weblogic 8.1.00的工具类来生成request对象
    try {
      // Class.forName and newInstance failures, and a NoSuchMethodError, fall through silently to
      // the next attempt. An instance that is not an HttpServletRequestUtil falls through too.
      Class l_objClass100ServletRequestUtilClass = Class.forName("weblogic.servlet.internal.Weblogic100ServletRequestUtil");
      Object l_objServletRequestUtil = l_objClass100ServletRequestUtilClass.newInstance();
      if (l_objServletRequestUtil instanceof HttpServletRequestUtil) {
        return new Weblogic100ServletRequestWrapper(((HttpServletRequestUtil)l_objServletRequestUtil).getNewRequest(), request, context);
      }
    }
    catch (Exception e) {
    }
    catch (NoSuchMethodError eNoSuchMethodError){
    }

    //再按类名加载Weblogic 8.1.4的工具类来生成request对象
    try {
      Class l_objClass814ServletRequestUtilClass = Class.forName("weblogic.servlet.internal.Weblogic814ServletRequestUtil");
      Object l_objServletRequestUtil = l_objClass814ServletRequestUtilClass.newInstance();
      if (l_objServletRequestUtil instanceof HttpServletRequestUtil) {
        // The user's request becomes the refresh request of Weblogic814ServletRequestWrapper,
        // whose constructor fills the simulated request from it.
        return new Weblogic814ServletRequestWrapper(((HttpServletRequestUtil)l_objServletRequestUtil).getNewRequest(), request, context);
      }
    }
    catch (Exception e) {
    }
    catch (NoSuchMethodError eNoSuchMethodError){
    }

    //直接创建Weblogic100ServletRequestUtil，失败时通过ServletRequestImpl的构造函数创建request对象
    try {
      // A NoSuchMethodError here skips straight to the 8.1.4 attempt. An Exception instead tries
      // the ServletRequestImpl constructor that takes a MuxableSocketHTTP.
      l_objWlRequest = new Weblogic100ServletRequestWrapper((new Weblogic100ServletRequestUtil().getNewRequest()), request, context);
      return l_objWlRequest;
    }
    catch (NoSuchMethodError eNoSuchMethodError) {
      l_objWlRequest = null;
    }
    catch(Exception e) {
       if (l_objWlRequest == null) {
         try {
           // The catches below cover reflection failures only. A ClassNotFoundException from
           // Class.forName, or a ClassCastException, leaves the method.
           Class l_objServletRequestImplClass = Class.forName(
                                        "weblogic.servlet.internal.ServletRequestImpl");
           l_objServletRequestImpl = l_objServletRequestImplClass.getConstructor(l_objMethodTypes)
               .newInstance(l_objMethodArgs);

           l_objWlRequest =
               new Weblogic100ServletRequestWrapper(
                   (HttpServletRequest)
                   l_objServletRequestImpl, request,
                   context);
           return l_objWlRequest;
         }
         catch (IllegalAccessException eIllegalAccessException) {
           l_objWlRequest = null;
         }
         catch (InstantiationException eInstantiationException) {
           l_objWlRequest = null;
         }
         catch (NoSuchMethodException eNoSuchMethodException) {
           l_objWlRequest = null;
         }
         catch (InvocationTargetException eInvocationTargetException) {
           l_objWlRequest = null;
         }
         catch (NoSuchMethodError eNoSuchMethodError) {
           l_objWlRequest = null;
         }
       }
    }

    try {
      // Last attempt: an Exception or NoSuchMethodError leads to the no-argument
      // ServletRequestImpl, and any failure of that becomes a ClassNotFoundException carrying the
      // cause's message.
      l_objWlRequest = new Weblogic814ServletRequestWrapper((new Weblogic814ServletRequestUtil().getNewRequest()), request, context);
      return l_objWlRequest;
    }
    catch(Exception | NoSuchMethodError e) {
      if (l_objWlRequest == null) {
        try {
          Class l_objServletRequestImplClass = Class.forName(
                                      "weblogic.servlet.internal.ServletRequestImpl");
          // newInstance needs an accessible no-argument constructor. Its checked exceptions are
          // caught by the catch below.
          l_objServletRequestImpl = l_objServletRequestImplClass.newInstance();

          l_objWlRequest =
              new Weblogic814ServletRequestWrapper( (HttpServletRequest)
                                              l_objServletRequestImpl, request,
                                              context);
          return l_objWlRequest;
        }
        catch (Exception e1) {
          throw new ClassNotFoundException("创建Weblogic 8.14的Request异常" +
                                           e1.getMessage());
        }
      }
    }

    // Every wrapper built above is returned at once, so this is not reached.
    return l_objWlRequest;
  }
}
