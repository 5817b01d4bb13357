/*
 * Starts main through AppTest's startMain and checks three things: the two buttons, the number
 * that New Invoice proposes, and the path from Reports to an empty profit report.
 */
package o3.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void mainShowsItsButtons() {
		main m = startMain();
		assertEquals("New Invoice", m._btnnewinvoice.getText());
		assertEquals("Reports", m._btnreports.getText());
		assertTrue(m._btnnewinvoice.getObject().isShown());
	}

	@Test
	public void newInvoiceNumberFollowsTheRule() throws Exception {
		main m = startMain();
		// StartFrom 100, the prefix INV and twelve TTMaster rows give the expected INV0113, which
		// is 100 + 12 + 1 after the prefix, in four digits.
		m._kvs._putsimple("StartFrom", "100");
		m._kvs._putsimple("InitialInvoiceNo", "INV");
		for (int i = 0; i < 12; i++)
			main._sql1.ExecNonQuery("INSERT INTO TTMaster(MasterCode) VALUES ('X" + i + "')");
		chooseNext(0);
		click(m._btnnewinvoice);
		docdetail d = opened(docdetail.class);
		assertEquals("ADD", docdetail._action);
		assertEquals("INV0113", d._txtdocno.getText());
	}

	@Test
	public void reportsOpenTheProfitReport() throws Exception {
		main m = startMain();
		click(m._btnreports);
		menureport r = opened(menureport.class);
		clickText(r, "Profit Report");
		dailyprofitreport p = opened(dailyprofitreport.class);
		// The report list starts empty, and the sum button shows the total with two decimals.
		assertEquals(0, p._clv1._getsize());
		assertEquals("Profit: 0.00", p._btnsum.getText());
	}
}
