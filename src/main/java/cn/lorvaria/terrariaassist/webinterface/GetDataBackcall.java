package cn.lorvaria.terrariaassist.webinterface;

/**
 * Receives the result of a data request: backcall with the parsed data, errorBackcall when the
 * request failed.
 */
public interface GetDataBackcall {

	/**
	 * The argument is the parsed result. Its type depends on the request.
	 */
	void backcall(Object option);

	/**
	 * DataGeterImpl passes null here.
	 */
	void errorBackcall(Object option);
}
