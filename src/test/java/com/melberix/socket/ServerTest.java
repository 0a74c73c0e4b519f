/*
 * End-to-end tests that start a fresh Spring context for each test and connect real MINA clients
 * over loopback port 9988 using Java serialization. Each client logs in first, and the test then
 * polls ClientHolder's private maps through reflection until the server has recorded it. After
 * that the test checks how messages are routed. The connectors are kept in a list so teardown can
 * dispose of them before the context closes. The last test checks AlarmMessage's text and
 * processing fields without using the network.
 */
package com.melberix.socket;

import static org.junit.Assert.*;

import com.melberix.api.AbstractMessage;
import com.melberix.api.AlarmMessage;
import com.melberix.api.AlarmMessageHandlerInterceptor;
import com.melberix.api.AlarmMessageService;
import com.melberix.api.HeartbeatMessage;
import com.melberix.api.IMessage;
import com.melberix.api.LoginMessage;
import com.melberix.api.TreatResultMessage;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ServerTest {

	private ClassPathXmlApplicationContext ctx;
	/**
	 * Every connector made by connect, disposed of in stop so that no client socket outlives the
	 * test.
	 */
	private final List<NioSocketConnector> connectors = new ArrayList<NioSocketConnector>();

	/**
	 * Client-side handler that queues each incoming message so a test can wait for it with a
	 * timeout; session is set by connect.
	 */
	static class Peer extends IoHandlerAdapter {
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		IoSession session;

		public void messageReceived(IoSession session, Object message) {
			received.add(message);
		}

		/**
		 * Returns null if nothing arrives in time, which the tests use to assert that no message
		 * was delivered.
		 */
		Object next(long millis) throws InterruptedException {
			return received.poll(millis, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Uses class id 0, like LoginMessage; it is sent after login, and the test expects it to cause
	 * no reply.
	 */
	static class UnmappedMessage extends AbstractMessage {
		public byte getClassId() {
			return 0;
		}
	}

	@Before
	public void start() {
		// A new context for each test, so the acceptor and ClientHolder state start empty every
		// time.
		ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
	}

	@After
	public void stop() {
		for (NioSocketConnector connector : connectors)
			connector.dispose();
		ctx.close();
	}

	private Peer connect(ClientType type) throws Exception {
		NioSocketConnector connector = new NioSocketConnector();
		connectors.add(connector);
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		// The whitelist lets the client codec deserialize the project's messages, JDK types, the
		// calendar classes a Calendar carries and array types, whose names start with "[".
		codec.accept("com.melberix.*", "java.*", "sun.util.calendar.*", "[*");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		Peer peer = new Peer();
		connector.setHandler(peer);
		// Waits for the TCP connect to finish, ignoring interrupts, before taking the session.
		peer.session = connector.connect(new InetSocketAddress("127.0.0.1", 9988)).awaitUninterruptibly().getSession();
		// The count is taken before the login, and the wait is for one more entry, so connect
		// returns only after the server has registered this client. The name is the type plus the
		// connector count, for example count 1 on the first connection.
		int before = clients(type).size();
		peer.session.write(new LoginMessage(type, type + "-" + connectors.size()));
		await(() -> clients(type).size() == before + 1);
		return peer;
	}

	@SuppressWarnings("unchecked")
	private Map<Long, Client> clients(ClientType type) {
		try {
			// KF clients are read from kfClients, and every other type from appClients.
			Field field = ClientHolder.class.getDeclaredField(type == ClientType.KF ? "kfClients" : "appClients");
			field.setAccessible(true);
			return (Map<Long, Client>) field.get(ctx.getBean(ClientHolder.class));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Checks the condition every 20 ms and fails with "timed out" once 5 seconds pass without it
	 * holding.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static AlarmMessage alarm() {
		// Builds a new level-2 alarm stamped with the current time on each call.
		return new AlarmMessage(2, "烟雾报警", Calendar.getInstance());
	}

	@Test
	public void alarmFromAppReachesEveryKfDeskThroughTheInterceptor() throws Exception {
		// A copy-on-write list, because the interceptor may append to it from a thread other than
		// the test thread.
		List<String> seen = new CopyOnWriteArrayList<String>();
		ctx.getBean(AlarmMessageHandler.class).setHandlerInterceptor(new AlarmMessageHandlerInterceptor() {
			public void beforeSend(IMessage message) {
				seen.add("before " + ((AlarmMessage) message).getUuid());
			}

			public void afterSend(IMessage message) {
				seen.add("after " + ((AlarmMessage) message).getUuid());
			}
		});
		// Two KF desks and one APP client. The APP's alarm is expected at both desks and not
		// echoed back, so the APP gets nothing within 300 ms.
		Peer desk1 = connect(ClientType.KF), desk2 = connect(ClientType.KF), app = connect(ClientType.APP);
		AlarmMessage alarm = alarm();
		app.session.write(alarm);

		assertEquals(alarm.getUuid(), ((AlarmMessage) desk1.next(5000)).getUuid());
		assertEquals(alarm.getUuid(), ((AlarmMessage) desk2.next(5000)).getUuid());
		assertNull(app.next(300));
		// Waits for afterSend as well, which may run after the desks already have the alarm.
		// Exactly two entries show the interceptor ran once for the alarm, not once per desk.
		await(() -> seen.size() == 2);
		assertEquals(List.of("before " + alarm.getUuid(), "after " + alarm.getUuid()), seen);
	}

	@Test
	public void treatResultIsHandledByTheMappedHandler() throws Exception {
		Peer desk1 = connect(ClientType.KF), desk2 = connect(ClientType.KF);
		// A result sent by one desk is expected at both desks, including the sender.
		desk1.session.write(new TreatResultMessage("alarm-1", "已处理"));

		assertEquals("已处理", ((TreatResultMessage) desk1.next(5000)).getProcessResult());
		assertEquals("alarm-1", ((TreatResultMessage) desk2.next(5000)).getUuid());
	}

	@Test
	public void alarmMessageServiceSendsToKfDesks() throws Exception {
		Peer desk = connect(ClientType.KF);
		AlarmMessage alarm = alarm();
		// Sends from the server side with no client message involved.
		ctx.getBean(AlarmMessageService.class).sendMessage(alarm);

		assertEquals(alarm.getUuid(), ((AlarmMessage) desk.next(5000)).getUuid());
	}

	@Test
	public void heartbeatAndUnmappedMessagesAreDroppedAndAnIdleSessionIsClosed() throws Exception {
		Peer desk = connect(ClientType.KF);
		// The heartbeat and the unmapped message go first. The alarm then comes back to this only
		// desk, and nothing else follows within 300 ms, so neither earlier message produced a
		// reply.
		desk.session.write(new HeartbeatMessage("desk", 1));
		desk.session.write(new UnmappedMessage());
		AlarmMessage alarm = alarm();
		desk.session.write(alarm);
		assertEquals(alarm.getUuid(), ((AlarmMessage) desk.next(5000)).getUuid());
		assertNull(desk.next(300));

		// This desk is the only connection, so the first managed session is its session.
		IoSession served = ctx.getBean(NioSocketAcceptor.class).getManagedSessions().values().iterator().next();
		// The reader-idle time is in seconds, so the test expects 90 seconds.
		assertEquals(90, served.getConfig().getReaderIdleTime());
		// Calls the idle callback directly instead of waiting 90 seconds; the server closing the
		// session shows up as the client disconnecting.
		ctx.getBean(ServerSessionHandler.class).sessionIdle(served, IdleStatus.READER_IDLE);
		await(() -> !desk.session.isConnected());
	}

	@Test
	public void closedSessionsLeaveClientHolder() throws Exception {
		Peer desk = connect(ClientType.KF), app = connect(ClientType.APP);
		// Closing from the client side must remove both clients from the ClientHolder maps.
		desk.session.closeNow();
		app.session.closeNow();
		await(() -> clients(ClientType.KF).isEmpty() && clients(ClientType.APP).isEmpty());
	}

	@Test
	public void alarmMessageShowsItsTimeAndRecordsItsProcessing() {
		// GregorianCalendar months are zero-based, hence the DECEMBER constant; toString must
		// format the time as yyyy-MM-dd HH:mm:ss.
		AlarmMessage alarm = new AlarmMessage(3, "门禁报警", new GregorianCalendar(2026, Calendar.DECEMBER, 11, 8, 30, 0));
		String text = alarm.toString();
		assertTrue(text, text.contains("警报id=" + alarm.getUuid()));
		assertTrue(text, text.contains("警报级别=3"));
		assertTrue(text, text.contains("报警时间=2026-12-11 08:30:00"));

		// process stores the result text and sets a process time.
		alarm.process("已派人处理");
		assertEquals("已派人处理", alarm.getProcessResult());
		assertNotNull(alarm.getProcessTime());
	}
}
