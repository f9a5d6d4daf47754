/*
 * An ArrayList carrying the Pojo marker, so a plain list can meet the Pojo bound that Result and
 * ListResult put on their type.
 */
package fm.tuba.android.api.result;

import java.util.ArrayList;

public class PojoList<E> extends ArrayList<E> implements Pojo{

}
