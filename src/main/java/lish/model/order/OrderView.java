package lish.model.order;

import java.time.LocalDate;

public class OrderView {

	public Object id;

	public LocalDate date;
}
